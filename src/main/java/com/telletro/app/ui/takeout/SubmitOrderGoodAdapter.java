/*
 * Binds each DishItem of the given list to a list_order_good row, showing its name, its unit price
 * formatted by MoneyTool.getGoodLocalMoney and its count after a "×". The adapter keeps the
 * caller's list reference and reads it on every call, so changes the caller makes to that list
 * show after notifyDataSetChanged.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.DishItem;
import com.telletro.app.utils.MoneyTool;
import com.telletro.main.R;

import java.util.List;

/**
 * The dishes of the order being placed: name, unit price and count (rows of list_order_good).
 */
public class SubmitOrderGoodAdapter extends BaseAdapter {

    /**
     * Must not be null: getCount calls size on it with no check.
     */
    private List<DishItem> list;
    private LayoutInflater inflater;

    public SubmitOrderGoodAdapter(Context context, List<DishItem> list) {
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
        // The position doubles as the id, so ids follow list order rather than the dish.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new row is inflated; a recycled row is reused as it is, and all three texts
            // below are set again, so it shows nothing from its earlier position.
            convertView = inflater.inflate(R.layout.list_order_good, parent, false);
        }
        DishItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.equ_titlte)).setText(item.getDelicacyName());
        ((TextView) convertView.findViewById(R.id.bi_price)).setText(MoneyTool.getGoodLocalMoney(item.getDelicacyPrice()));
        ((TextView) convertView.findViewById(R.id.order_shop_num)).setText("×" + item.getNum());
        return convertView;
    }
}
