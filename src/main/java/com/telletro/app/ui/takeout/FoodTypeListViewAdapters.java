/*
 * Binds each food category name into a recycled row and picks its background from the public flag
 * index, which a caller writes before refreshing the list; only the background marks the choice.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.FoodTypeModel;
import com.telletro.main.R;

import java.util.List;

/**
 * The dish-category picker's rows: one category name a row, the row at flag (the chosen one)
 * highlighted; -1 is none chosen.
 */
public class FoodTypeListViewAdapters extends BaseAdapter {

    public List<FoodTypeModel> list;
    /**
     * Read only when rows bind, so after changing it call notifyDataSetChanged; flag 2 highlights
     * the third row.
     */
    public int flag = -1;
    private Context context;

    public FoodTypeListViewAdapters(Context context, List<FoodTypeModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.food_type_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.food_type_name);
        name.setText(list.get(position).getDelicacyTypeName());
        // Both branches set the background, so a recycled highlighted row is cleared when reused
        // for another position.
        convertView.setBackgroundResource(position == flag ? R.color.takeout_left_selected_bg : R.color.takeout_left_bg);
        return convertView;
    }
}
