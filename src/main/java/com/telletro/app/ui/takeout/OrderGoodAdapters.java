/*
 * Adapter that gives one row per order line item, showing its name, price and quantity. Row views
 * are recycled: each row's ViewHolder is stored as its tag, so findViewById runs only when a row
 * is first inflated.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.MyOrderItemModel;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodAdapters extends BaseAdapter {
    public List<MyOrderItemModel> list = new ArrayList<MyOrderItemModel>();
    LayoutInflater inflater;
    Context context;

    static public class ViewHolder {
        TextView bi_price;
        TextView device_name;
        TextView order_shop_num;
    }

    public OrderGoodAdapters(Context context, List<MyOrderItemModel> data) {
        super();
        this.context = context;
        // The adapter keeps the caller's list itself, not a copy, so later changes show after
        // notifyDataSetChanged.
        list = data;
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
        // Every row gets id 0. BaseAdapter reports no stable ids, so the list does not rely on
        // these values.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. A recycled view already carries
        // its holder as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_order_good, parent, false);
            holder.device_name = (TextView) convertView.findViewById(R.id.equ_titlte);
            holder.bi_price = (TextView) convertView.findViewById(R.id.bi_price);
            holder.order_shop_num = (TextView) convertView.findViewById(R.id.order_shop_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyOrderItemModel businessModel = list.get(position);
        holder.device_name.setText(businessModel.getDelicacyorderName());
        // The fee string is parsed and divided by 100. Example: "1250" shows "¥12.5" and "1200"
        // shows "¥12.0". A fee that is not a number throws NumberFormatException.
        holder.bi_price.setText("¥"+Double.parseDouble(businessModel.getDelicacyFee())/100);
        holder.order_shop_num.setText("×"+businessModel.getDelicacyNum());
        return convertView;
    }
}
