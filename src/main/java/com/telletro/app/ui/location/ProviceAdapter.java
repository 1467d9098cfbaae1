/*
 * Adapter for the province pane that also drives the city pane handed to its constructor. Each row
 * shows a province name, highlighted when its selected flag is 1. A tap moves the single selected
 * flag to that province and redraws. It then refills the shared cityList with that province's
 * children, tells cityAdapter to redraw and scrolls cityListView back to its first row.
 */
package com.telletro.app.ui.location;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletro.app.model.CityModel;
import com.telletro.app.model.ProviceModel;
import com.telletro.main.R;

import java.util.List;

public class ProviceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater flater;
	public List<ProviceModel> list;
	/**
	 * These three belong to the city pane; cityList must be the same instance cityAdapter holds,
	 * or the clear and addAll in onClick would not show.
	 */
	CityAdapter cityAdapter;
	List<CityModel> cityList;
	ListView cityListView;

	public ProviceAdapter(Context context, List<ProviceModel> list,
			CityAdapter cityAdapter, List<CityModel> cityList,
			ListView cityListView) {
		this.context = context;
		this.list = list;
		this.cityAdapter = cityAdapter;
		this.cityList = cityList;
		this.cityListView = cityListView;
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
		ViewHolder holder = new ViewHolder();
		ProviceModel item = list.get(position);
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
		// The shared row layout's juli view is hidden, so only the name and select marker show.
		holder.juli.setVisibility(View.GONE);
		holder.provice_name.setText(item.getName());
		// Both branches restyle the row fully, so a recycled view never keeps an earlier
		// province's highlight.
		if (item.getSelected() == 1) {
			holder.select.setVisibility(View.VISIBLE);
			holder.provice_name.setTextColor(Color.parseColor("#ff6b37"));
			holder.item_layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		} else {
			holder.select.setVisibility(View.INVISIBLE);
			holder.provice_name.setTextColor(Color.parseColor("#666666"));
			holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing every flag first leaves exactly one province selected after a tap.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelected(0);
				}
				list.get(position).setSelected(1);
				notifyDataSetChanged();
				// cityList is cleared and refilled in place rather than replaced, because
				// cityAdapter keeps a reference to this same list.
				cityList.clear();
				cityList.addAll(list.get(position).getChild());
				cityAdapter.notifyDataSetChanged();
				// Scrolls the city pane to its first row, so the new list is not shown from the
				// old scroll offset.
				cityListView.setSelection(0);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views for reuse when convertView is recycled.
	 */
	static class ViewHolder {
		public TextView provice_name;
		public RelativeLayout item_layout;
		public TextView juli;
		public View select;
	}
}
