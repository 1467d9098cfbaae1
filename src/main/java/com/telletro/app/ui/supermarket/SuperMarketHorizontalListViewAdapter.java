/*
 * Binds each category name into a recycled cell and styles it from the model's own selected flag:
 * green text with the underline shown when selected, normal text with the underline invisible
 * otherwise. Selection lives in the models, so a caller moves it by setting the flags and calling
 * notifyDataSetChanged; two set flags show two highlighted cells.
 */
package com.telletro.app.ui.supermarket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.GoodTypeModel;
import com.telletro.main.R;

import java.util.List;

/**
 * The supermarket's category strip: one cell per category name, the selected one highlighted.
 */
public class SuperMarketHorizontalListViewAdapter extends BaseAdapter {

    /**
     * Public so the owning screen can swap or edit the list directly; a null list shows zero
     * cells.
     */
    public List<GoodTypeModel> list;
    private SuperMarketDetialsActivity context;

    public SuperMarketHorizontalListViewAdapter(SuperMarketDetialsActivity context, List<GoodTypeModel> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.supermarket_type_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.type_name);
        GoodTypeModel model = list.get(position);
        name.setText(model.getDelicacyTypeName());
        name.setTextColor(context.getResources().getColor(model.isSelected() ? R.color.takeout_green : R.color.takeout_text));
        // INVISIBLE rather than GONE keeps the line's space, so a cell keeps its height as the
        // selection moves.
        convertView.findViewById(R.id.type_line).setVisibility(model.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
