/*
 * Binds each MyOrderModel of the caller's list to a three_record_list_item row. A ViewHolder is
 * built once per inflated row and kept in its tag, so recycled rows skip findViewById. Each bind
 * shows the order's shop name, user name, creation time and fee.
 */
package com.telletro.app.ui.threeShop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.MyOrderModel;
import com.telletro.app.utils.DateTools;
import com.telletro.app.utils.MoneyTool;
import com.telletro.main.R;

import java.util.List;

/**
 * Rows of a member level's shop orders: the shop, who ordered, the amount and the time. It holds
 * the activity's list, so the caller changes the data and then calls notifyDataSetChanged.
 */
public class ThreeLiveRecordAdapter extends BaseAdapter {

    private LayoutInflater flater;
    private List<MyOrderModel> list;

    public ThreeLiveRecordAdapter(Context context, List<MyOrderModel> list) {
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
        // Holds the four text views of this row.
        ViewHolder holder;
        if (convertView == null) {
            convertView = flater.inflate(R.layout.three_record_list_item, parent, false);
            holder = new ViewHolder();
            holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            // The tag keeps the holder so that later binds of this view read it back instead of
            // searching again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyOrderModel item = list.get(position);
        // getShopModel must not be null, since its name is read here with no check.
        holder.shopName.setText(item.getShopModel().getShopName());
        holder.username.setText(item.getUsername());
        // The creation time goes through DateTools.formatCommentTime and is then shown by
        // DateTools.showTime in the pattern "yyyy-MM-dd HH:mm".
        holder.createTime.setText(
                DateTools.showTime(DateTools.formatCommentTime(item.getCreateTime()), "yyyy-MM-dd HH:mm"));
        // The fee is formatted by MoneyTool.getLocalMoney and followed by "元".
        holder.money.setText(MoneyTool.getLocalMoney(item.getFee()) + "元");
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        public TextView shopName, username, createTime, money;
    }
}
