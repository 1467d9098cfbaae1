/*
 * Reads both the category list and the selected index from the shared DishModel on every call, so
 * the menu screen changes the highlight by updating that model and notifying the adapter. The
 * selected row gets the selected background and green text, every other row the plain background
 * and normal text; both are set on each bind because rows are recycled.
 */
package com.telletro.app.ui.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.DishModel;
import com.telletro.main.R;

/**
 * The menu's category column: one row per category of the DishModel, the row at
 * getLeftPositionSelected() highlighted.
 */
public class DishLeftAdapter extends BaseAdapter {

    private TakeOutFoodDetialsActivity context;
    private DishModel dishModel;

    public DishLeftAdapter(TakeOutFoodDetialsActivity context, DishModel dishModel) {
        this.context = context;
        this.dishModel = dishModel;
    }

    @Override
    public int getCount() {
        // No null check: the model's type list must be set before the list view asks for a count.
        return dishModel.getTypeList().size();
    }

    @Override
    public Object getItem(int position) {
        return dishModel.getTypeList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dish_left_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_left);
        name.setText(dishModel.getTypeList().get(position).getDelicacyTypeName());
        // An index outside 0 to count - 1, such as -1, highlights no row.
        boolean selected = position == dishModel.getLeftPositionSelected();
        convertView.setBackgroundResource(selected ? R.color.takeout_left_selected_bg : R.color.takeout_left_bg);
        name.setTextColor(context.getResources().getColor(selected ? R.color.takeout_green : R.color.takeout_text));
        return convertView;
    }
}
