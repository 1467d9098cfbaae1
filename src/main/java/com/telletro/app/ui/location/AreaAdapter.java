/*
 * Binds a list of AreaModels to rows of the location_provice_item layout. Each row shows province,
 * city and area, and the entry whose selected flag is 1 is highlighted. A tap moves the selected
 * flag to the tapped row and redraws. If the tapped area differs from the stored "location"
 * preference, the tap also writes the new area and the joined province+city+area into shared
 * preferences and sets ChooseAreaActivity.chooseArea to 1. In every case it then finishes the
 * hosting Activity.
 */
package com.telletro.app.ui.location;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletro.app.model.AreaModels;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater flater;

	/**
	 * Held by reference, not copied. The owning activity appends to this same list, and after its
	 * notifyDataSetChanged call getCount reflects the new size.
	 */
	public List<AreaModels> list;

	public AreaAdapter(Context context, List<AreaModels> list) {
		this.context = context;
		this.list = list;
		flater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but it is replaced by the tagged one when a
		// recycled view arrives, so only the inflate branch fills it.
		ViewHolder holder = new ViewHolder();
		final AreaModels item = list.get(position);
		if (convertView == null) {
			convertView = flater.inflate(R.layout.location_provice_item, parent,
					false);
			holder.provice_name = (TextView) convertView
					.findViewById(R.id.provice_name);
			holder.item_layout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			holder.select = convertView.findViewById(R.id.select);
			holder.juli = (TextView) convertView.findViewById(R.id.juli);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared row layout's juli view is hidden on every row, leaving only the name and the
		// select marker.
		holder.juli.setVisibility(View.GONE);
		// For an item with province A, city B and area C, the label reads A-B-C.
		holder.provice_name.setText(item.getProvice() + "-" + item.getCity()
				+ "-" + item.getArea());
		// Both branches set visibility, text colour and background, so a recycled row never keeps
		// the styling of the item it showed before.
		if (item.getSelected() == 1) {
			holder.select.setVisibility(View.VISIBLE);
			holder.provice_name.setTextColor(Color.parseColor("#52BD02"));
			holder.item_layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		} else {
			holder.select.setVisibility(View.INVISIBLE);
			holder.provice_name.setTextColor(Color.parseColor("#666666"));
			holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every flag before setting the tapped one keeps at most one item
				// selected; notifyDataSetChanged then redraws the rows with the new styling.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelected(0);
				}
				list.get(position).setSelected(1);
				AreaAdapter.this.notifyDataSetChanged();
				// Preferences are rewritten only when the tapped area differs from the stored
				// "location" value. Tapping the area already stored just closes the screen without
				// touching chooseArea.
				if (!list
						.get(position)
						.getArea()
						.equals(SharedPreferencesUtils.getSharedPreferences(
								"location", "凤县"))) {
					ChooseAreaActivity.chooseArea = 1;
					SharedPreferencesUtils.addgetSharedPreferences("location",
							list.get(position).getArea());
					// The "pro" value joins the three parts with no separator, unlike the row
					// label; ChooseAreaActivity.onResume shows it in proText.
					SharedPreferencesUtils.addgetSharedPreferences("pro",
							list.get(position).getProvice()
									+ list.get(position).getCity()
									+ list.get(position).getArea());
				}
				((Activity) context).finish();
			}
		});

		return convertView;
	}

	/**
	 * Caches the four child views of one inflated row, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView provice_name;
		public RelativeLayout item_layout;
		public TextView juli;
		public View select;
	}
}
