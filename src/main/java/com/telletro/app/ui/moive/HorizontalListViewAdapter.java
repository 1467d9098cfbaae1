/*
 * Each bind takes the day's date text, drops its first five characters, and colours the cell by
 * comparing isSelected with 1. Only the caller's DateModel flags decide the highlight.
 */
package com.telletro.app.ui.moive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.main.R;

import java.util.List;

/**
 * The days of the movie detail's date strip, each shown as "MM-dd"; the chosen day (isSelected 1)
 * is highlighted. It keeps the caller's list, so the caller's changes show after
 * notifyDataSetChanged.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	List<DateModel> list;
	Context context;
	LayoutInflater inflater;

	public HorizontalListViewAdapter(Context context, List<DateModel> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_date_item, parent, false);
		}
		TextView date = (TextView) convertView.findViewById(R.id.movie_date);
		DateModel dateModel = list.get(position);
		// substring(5) removes the "yyyy-" part of a yyyy-MM-dd string; a date shorter than five
		// characters would throw here.
		date.setText(dateModel.getDate().substring(5));
		// Any value other than 1 counts as not chosen. The selected state, text colour and
		// background are all reset on each bind, so recycled cells drop an old highlight.
		boolean selected = dateModel.getIsSelected() == 1;
		date.setSelected(selected);
		date.setTextColor(context.getResources().getColor(
				selected ? R.color.movie_date_selected_text : R.color.movie_text));
		date.setBackgroundResource(selected ? R.color.movie_green : R.color.movie_item_bg);
		return convertView;
	}
}
