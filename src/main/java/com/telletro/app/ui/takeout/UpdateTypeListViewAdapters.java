/*
 * Shows each FoodTypeModel's name in a list_item_update_type row and wires the row's food_type_top
 * button to call updateDelicacyType on the owning UpdateTypeListActivity with that category's id.
 * The list field is public, so the activity can swap or edit it and then call
 * notifyDataSetChanged.
 */
package com.telletro.app.ui.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.FoodTypeModel;
import com.telletro.main.R;

import java.util.List;

/**
 * The shop's dish categories, one name a row (UpdateTypeListActivity opens the rename screen of
 * the tapped one); the row's button moves its category to the top of the menu
 * (UpdateTypeListActivity.updateDelicacyType).
 */
public class UpdateTypeListViewAdapters extends BaseAdapter {

    public List<FoodTypeModel> list;
    private UpdateTypeListActivity context;

    public UpdateTypeListViewAdapters(UpdateTypeListActivity context, List<FoodTypeModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before the data arrives.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_update_type, parent, false);
        }
        // Final so the click listener below captures the model of this row.
        final FoodTypeModel model = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.food_type_name);
        name.setText(model.getDelicacyTypeName());
        // A new listener is set on every bind, replacing the one from the row's earlier position,
        // so a recycled row always reports the id it now shows.
        convertView.findViewById(R.id.food_type_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.updateDelicacyType(model.getDelicacyTypeId());
            }
        });
        return convertView;
    }
}
