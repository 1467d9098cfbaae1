/*
 * Inflates location_shequ_item for each row of the caller's list and binds nothing to it, so every
 * row looks the same whatever the list holds. getCount and getItem use the list directly.
 */
package com.telletro.app.ui.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telletro.app.model.LocationModel;
import com.telletro.main.R;

import java.util.List;

/**
 * Community rows of SheQuActviity; LocationModel carries no fields, so a row has nothing to show.
 */
public class SheQuAdapter extends BaseAdapter {
	private LayoutInflater flater;
	public List<LocationModel> list;

	public SheQuAdapter(Context context, List<LocationModel> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is returned as is, which works only because no row carries data of its
		// own.
		if (convertView == null) {
			convertView = flater.inflate(R.layout.location_shequ_item, parent,
					false);
		}
		return convertView;
	}
}
