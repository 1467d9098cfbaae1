/*
 * Shows a list of selectable names as toggle rows: each row shows a bean's name, styled green when
 * its select flag is "1" and grey otherwise. Tapping a row flips that flag in the shared list and
 * redraws every row. The row position is written onto the click layout's tag on each bind, so the
 * single listener reads the right entry even after views are reused.
 */
package com.telletro.app.ui.hourseforannounce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.app.model.SlectBean;
import com.telletro.main.R;

import java.util.List;

public class HourseAnnouceAdapter extends BaseAdapter {
	Bitmap bi = null;
	public int flag ;
    ListView listView;
    String flags;
    private LayoutInflater flater;
    public List<SlectBean> list;
    private Context context;
	public HourseAnnouceAdapter(Context context,List<SlectBean> list) {
		this.context = context;
		// Keeps the caller's list reference, so flag changes made by clicks are seen by whoever
		// holds that list.
		this.list=list;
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
		
		
		if (convertView == null) {
			convertView = flater.inflate(R.layout.list_item_grid, null);
			holder.marketname = (TextView) convertView
					.findViewById(R.id.gird_name);
			holder.select_layout = (LinearLayout) convertView
					.findViewById(R.id.click_layout);
			
			convertView.setTag(holder);
		} else {
			// The fresh holder made above is discarded here in favour of the one cached on the
			// reused view.
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, not only on inflate, because a reused row otherwise keeps the
		// position of the item it showed before.
		holder.select_layout.setTag(position);
		SlectBean bean = list.get(position);
		holder.marketname.setText(bean.getName());
		// The select flag must not be null, since equals is called on it; any value other than "1"
		// counts as unselected.
		if(bean.getIsSelect().equals("1")){
			holder.select_layout.setBackgroundResource(R.drawable.select_backrouded);
			holder.marketname.setTextColor(Color.parseColor("#6EC343"));
		}else{
			holder.select_layout.setBackgroundResource(R.drawable.select_backroud);
			holder.marketname.setTextColor(Color.parseColor("#878788"));
		}
		holder.select_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int ps = (Integer) v.getTag();
				if(list.get(ps).getIsSelect().equals("1")){
					list.get(ps).setIsSelect("0");
				}else{
					list.get(ps).setIsSelect("1");
				}
				// Redraws all rows so the tapped one picks up its new background and text colour
				// from the branch above.
				notifyDataSetChanged();
				
			}
		});
		

		return convertView;
	}

	static class ViewHolder {
		public LinearLayout select_layout;
		public TextView marketname;
		

	}

}
