/*
 * A display-only adapter for a list of AreaModel children, used for the left pane of
 * SheQuActviity. Rows reuse the location_provice_item layout. Each shows the child's name, hides
 * juli, and switches marker, text colour and background on the selected flag. It sets no click
 * listener, so selection comes from the owning ListView's item click listener, which updates the
 * flags this adapter reads.
 */
package com.telletro.app.ui.location;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletro.app.model.AreaModel;
import com.telletro.main.R;

import java.util.List;

public class quyuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater flater;
	/**
	 * The caller's list, held by reference, so flag changes made by the owner show on the next
	 * notifyDataSetChanged.
	 */
	public List<AreaModel> list;

	public quyuAdapter(Context context, List<AreaModel> list) {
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
		// Fresh holder each call, replaced by the tagged one when a recycled view is passed in.
		ViewHolder holder = new ViewHolder();
		AreaModel item = list.get(position);
		if (convertView == null) {
			convertView = flater.inflate(R.layout.location_provice_item, parent,
					false);
			holder.item_layout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			holder.provice_name = (TextView) convertView
					.findViewById(R.id.provice_name);
			holder.select = convertView.findViewById(R.id.select);
			holder.juli = (TextView) convertView.findViewById(R.id.juli);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every row so only the name and select marker show.
		holder.juli.setVisibility(View.GONE);
		holder.provice_name.setText(item.getName());
		// Both branches restyle the row fully, so a recycled view never keeps another child's
		// highlight.
		if (item.getSelected() == 1) {
			holder.select.setVisibility(View.VISIBLE);
			holder.provice_name.setTextColor(Color.parseColor("#ff6b37"));
			holder.item_layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		} else {
			holder.select.setVisibility(View.INVISIBLE);
			holder.provice_name.setTextColor(Color.parseColor("#666666"));
			holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	/**
	 * Caches the row's child views; the inflate branch fills it once and tags it on the view.
	 */
	static class ViewHolder {
		public TextView provice_name;
		public RelativeLayout item_layout;
		public TextView juli;
		public View select;
	}
}
