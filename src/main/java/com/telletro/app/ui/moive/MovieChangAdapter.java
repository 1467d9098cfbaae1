/*
 * Binds each CinematimeModel to a movie_chang_item row by setting the play time, the getIsimax
 * text and a price line. The three views are looked up anew on every bind, since no holder is
 * kept.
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

import java.util.List;

/**
 * The show times of one cinema in MovieChangDialog: the time, 2D/3D/IMax and the price.
 */
public class MovieChangAdapter extends BaseAdapter {
	List<CinematimeModel> list;
	Context context;
	LayoutInflater inflater;

	public MovieChangAdapter(Context context, List<CinematimeModel> list) {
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
		// Only inflation is skipped for recycled rows; all three texts are rewritten each time, so
		// no stale value survives.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_chang_item, parent, false);
		}
		// The price is wrapped as "¥" + price + "元", so a price of 35 shows as ¥35元. The getIsimax
		// text is shown unchanged.
		CinematimeModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.movie_time)).setText(model.getPlayTime());
		((TextView) convertView.findViewById(R.id.movie_ismax)).setText(model.getIsimax());
		((TextView) convertView.findViewById(R.id.movie_price)).setText("¥" + model.getPrice() + "元");
		return convertView;
	}
}
