/*
 * Binds one dish of an order to a row of the nested list: name, price, quantity and a picture
 * loaded with Glide. Rows are recycled through a ViewHolder stored as the view's tag, and
 * MyShopOderAdapter supplies a separate list for each order.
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

public class MyShopOderItemAdapter extends BaseAdapter {

	public List<MyOrderItemModel> items;
	private MyShopOderActivity context;

	public MyShopOderItemAdapter(MyShopOderActivity context, List<MyOrderItemModel> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getView(position, null, null);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A layout is inflated and its views looked up only for a new row; recycled rows reuse the
		// cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_order_list, null);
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
		// Quantity gets a multiplication sign in front, e.g. 3 is shown as ×3.
		holder.order_shop_buynum.setText("×" + model.getDelicacyNum());
		
		try {
			// The image URL is the base path from UeHttpUrl joined with the dish's image path. A
			// failed load shows the grey placeholder, and any exception thrown while starting the
			// load is printed so the row still binds.
			Glide.with(context).load(UeHttpUrl.getImgaes() + model.getDelicacyImage()).asBitmap().error(R.drawable.shape_job_grey_bg).into(holder.order_shop_img);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView shopName;
		TextView order_shop_buynum;
		TextView order_shop_totlaprice;
		ImageView order_shop_img;
	}
}
