/*
 * Shows each CityModel as a row holding its name and its number of child entries, using the
 * location_city_item layout. A tap removes null children from that city. It then starts
 * SheQuActviity with the city id as a string extra and the child list as a Serializable extra. The
 * list is the one HandLocationActviity and ProviceAdapter fill and clear, so the rows change
 * whenever a province is chosen.
 */
package com.telletro.app.ui.location;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.CityModel;
import com.telletro.main.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater flater;
	public List<CityModel> list;

	public CityAdapter(Context context, List<CityModel> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		final CityModel item = list.get(position);
		if (convertView == null) {
			convertView = flater.inflate(R.layout.location_city_item, parent,
					false);
			holder.city_name = (TextView) convertView
					.findViewById(R.id.city_name);
			holder.city_count = (TextView) convertView
					.findViewById(R.id.city_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.city_name.setText(item.getName());
		// The +"" turns the int into a String, so setText shows the number instead of treating it
		// as a resource id.
		holder.city_count.setText(item.getChild().size()+"");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startSheQuActivity = new Intent(context,
						SheQuActviity.class);
				List<Integer> nullArr = new ArrayList<Integer>();
				nullArr.add(null);
				// Nulls are removed from the city's own child list before it is passed on, because
				// SheQuActviity reads the first element's id straight away.
				item.getChild().removeAll(nullArr);
				startSheQuActivity.putExtra("cityId", "" + item.getId());
				startSheQuActivity.putExtra("shequlist",
						(Serializable) item.getChild());
				context.startActivity(startSheQuActivity);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public TextView city_name;
		public TextView city_count;
	}
}
