/*
 * Renders the dish lines of one order inside a parent row's nested list: the dish name, its fee
 * formatted by MoneyTool, the quantity and a thumbnail loaded by Glide. Rows are recycled through
 * a ViewHolder kept in the view tag.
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

public class MyDistributionOderItemAdapter extends BaseAdapter {
	private MyDistributionOderActivity context;
	public List<MyOrderItemModel> items;
	public MyDistributionOderItemAdapter(MyDistributionOderActivity context, List<MyOrderItemModel> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a newly inflated, bound View instead of the MyOrderItemModel.
		return this.getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters of the row root come from the list
			// at attach time.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order_list, null);
			holder = new ViewHolder();
			holder.shopName = (TextView) convertView.findViewById(R.id.order_shop_name);
			holder.order_shop_buynum = (TextView) convertView.findViewById(R.id.order_shop_buynum);
			holder.order_shop_totlaprice = (TextView) convertView.findViewById(R.id.order_shop_aprice);
			holder.order_shop_img = (ImageView) convertView.findViewById(R.id.order_shop_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyOrderItemModel model = items.get(position);
		holder.shopName.setText(model.getDelicacyorderName());
		holder.order_shop_totlaprice.setText(MoneyTool.getLocalMoney(model.getDelicacyFee()));
		// Quantity is shown with a multiplication sign, for example 3 becomes "×3".
		holder.order_shop_buynum.setText("×"+model.getDelicacyNum());
		try {
			// The URL is the image base from UeHttpUrl joined to the item's image path; a null
			// path would be joined as the text "null". If the load fails, Glide shows the grey
			// error drawable.
			Glide.with(context).load(UeHttpUrl.getImgaes()+model.getDelicacyImage()).asBitmap().error(R.drawable.shape_job_grey_bg).into(holder.order_shop_img);
		} catch (Exception e) {
			// Any exception while setting up the load is only printed, so the row is still
			// returned with its text filled.
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView order_shop_img;
		TextView shopName;
		TextView order_shop_totlaprice;
		TextView order_shop_buynum;
	}

}
