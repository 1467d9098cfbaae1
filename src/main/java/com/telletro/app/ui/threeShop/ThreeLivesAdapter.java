/*
 * Adapts the activity's list of level summaries to rows of the three_list_item layout, each
 * showing level name, order count, user count and formatted total amount. getView reuses recycled
 * rows through a ViewHolder kept in the view tag, so the four findViewById lookups run only when a
 * row is first inflated.
 */
package com.telletro.app.ui.threeShop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.utils.MoneyTool;
import com.telletro.main.R;

import java.util.List;

public class ThreeLivesAdapter extends BaseAdapter {
	 /**
	  * Holds the caller's list object itself, so the caller's in-place changes show up after
	  * notifyDataSetChanged.
	  */
	 public List<ThreeLivesModel> list;
	 private LayoutInflater flater;
	 private Context context;
	 public ThreeLivesAdapter(Context context,List<ThreeLivesModel> list){
		 this.context = context;
		 this.list = list;
		 flater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {		
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreeLivesModel model = this.list.get(position);
		ViewHolder holder = null;
		
		if (convertView==null) {
			holder =new ViewHolder();
				// Passing parent with attachToRoot false applies the layout's own parameters
				// without adding the row to the list directly.
				convertView =flater.inflate(R.layout.three_list_item, parent,false);
				holder.threeName= (TextView) convertView.findViewById(R.id.threeName);
				holder.threeUnit = (TextView) convertView.findViewById(R.id.threeUnit);
				holder.threeUser = (TextView) convertView.findViewById(R.id.threeUser);
				holder.threeMoney = (TextView) convertView.findViewById(R.id.threeMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.threeName.setText(model.getLeaveName());
		holder.threeUnit.setText("消费:"+model.getOderCount()+"笔");
		holder.threeUser.setText("用户数:"+model.getUserCount());
		holder.threeMoney.setText(MoneyTool.getLocalMoney(model.getOrderTotalMoney())+"元");

		return convertView;
	}
	static class ViewHolder {
		public TextView threeName;
		public TextView threeUnit;
		public TextView threeUser;
		public TextView threeMoney;
	}
}
