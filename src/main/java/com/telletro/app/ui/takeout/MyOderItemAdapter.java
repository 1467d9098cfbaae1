/*
 * Binds one dish line of an order inside MyoderActivity: the dish name, its fee formatted by
 * MoneyTool, the quantity after a multiplication sign, and an image loaded with Glide. Rows are
 * recycled through a ViewHolder kept in each row's tag.
 */
package com.telletro.app.ui.takeout;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.MyOrderItemModel;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.List;

/**
 * 我的订单
 *
 */
public class MyOderItemAdapter extends BaseAdapter {

	private MyoderActivity context;

	public List<MyOrderItemModel> items;

	public MyOderItemAdapter(MyoderActivity context, List<MyOrderItemModel> list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public    View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_order_list, null);
			holder = new ViewHolder();

			holder.shopName = (TextView) convertView
					.findViewById(R.id.order_shop_name);
			holder.order_shop_buynum = (TextView) convertView
					.findViewById(R.id.order_shop_buynum);
			holder.order_shop_totlaprice = (TextView) convertView
					.findViewById(R.id.order_shop_aprice);
			holder.order_shop_img = (ImageView) convertView
					.findViewById(R.id.order_shop_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyOrderItemModel model = (MyOrderItemModel) items.get(position);

		holder.shopName.setText(model.getDelicacyorderName());
		holder.order_shop_totlaprice.setText(MoneyTool.getLocalMoney(model.getDelicacyFee()));
		// For example, a quantity of 3 is shown as "×3".
		holder.order_shop_buynum.setText("×"+model.getDelicacyNum());

		try {
			// The URL is the shared image base from UeHttpUrl followed by the item's stored path.
			// A failed load shows the grey shape drawable. If starting the request throws, the
			// exception is printed and the row is still returned.
			Glide.with(context)
					.load(UeHttpUrl.getImgaes() + model.getDelicacyImage()).asBitmap().error(R.drawable.shape_job_grey_bg).into(holder.order_shop_img);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Holds the four child views looked up when the row was inflated.
	 */
	private class ViewHolder {
		TextView shopName, order_shop_buynum, order_shop_totlaprice;
		ImageView order_shop_img;

	}
}
