/*
 * Renders each CinematimeModel as a row with the cinema name, the getIsimax value in parentheses,
 * the address and the price. It reads directly from the list reference given to its constructor,
 * so the owner updates the rows by changing that list and calling notifyDataSetChanged.
 */
package com.telletro.app.ui.moive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.CinematimeModel;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailListAdapter extends BaseAdapter {
	List<CinematimeModel> list = new ArrayList<CinematimeModel>();

	Context context;
	LayoutInflater inflater;
	public MovieDetailListAdapter(Context context, List<CinematimeModel> data) {
		this.context = context;
		// Replaces the empty initial list with the caller's own list object, so items the owner
		// adds or removes appear on the next redraw.
		list = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A recycled row reuses the ViewHolder stored in its tag and skips findViewById; a new row
		// is inflated with attachToRoot false because the ListView adds it itself.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.movie_detial_list_item, arg2, false);
			holder.moivename = (TextView) convertView
					.findViewById(R.id.moivename);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.now_price = (TextView) convertView
					.findViewById(R.id.now_price);
			holder.ismax = (TextView) convertView
					.findViewById(R.id.ismax);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CinematimeModel movieModel = list.get(position);
		holder.moivename.setText(movieModel.getCinemaName());
		holder.ismax.setText("("+movieModel.getIsimax()+")");
		holder.address.setText(movieModel.getAddress());
		// Example: a price of 35 is shown as "¥35元".
		holder.now_price.setText("¥" + movieModel.getPrice()
				+ "元");
		return convertView;
	}

	public static class ViewHolder {
		TextView moivename;
		TextView address;
		TextView now_price;
		TextView ismax;
	}
}
