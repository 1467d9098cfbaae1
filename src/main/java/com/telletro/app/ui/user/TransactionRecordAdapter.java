/*
 * Binds transaction records to list rows, showing the body, a payment label, the formatted create
 * time, the detail text and a signed, coloured amount. It reads the list it was given directly, so
 * the activity changes that list and then calls notifyDataSetChanged.
 */
package com.telletro.app.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.OrderInfo;
import com.telletro.app.utils.DateTools;
import com.telletro.app.utils.MoneyTool;
import com.telletro.main.R;

import java.util.List;

public class TransactionRecordAdapter extends BaseAdapter {

    private LayoutInflater flater;
    private Context context;

    /**
     * Public, and holds the same list object as the activity's data list.
     */
    public List<OrderInfo> list;

    public TransactionRecordAdapter(Context context, List<OrderInfo> list) {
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
        // Ids are the row positions, so a row's id changes when a row above it is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        OrderInfo item = list.get(position);
        // Views are looked up only for a newly inflated row; a recycled row takes its holder from
        // the tag, which replaces the holder created above.
        if (convertView == null) {
            convertView = flater.inflate(R.layout.trasationrecord_list_item, parent, false);
            holder.body = (TextView) convertView.findViewById(R.id.body);
            holder.payType = (TextView) convertView.findViewById(R.id.payType);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.detial = (TextView) convertView.findViewById(R.id.detial);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.body.setText(item.getBody());
        // Pay types 1, 2 and 3 map to three fixed labels; any other value sets no text.
        if (item.getPayType()==1)
            holder.payType.setText("余额支付");
        else if (item.getPayType()==2)
            holder.payType.setText("微信支付");
        else if (item.getPayType()==3)
            holder.payType.setText("支付宝支付");
        // The create time passes through the date helpers and is shown as yyyy-MM-dd HH:mm.
        holder.createTime.setText(
                DateTools.showTime(DateTools.formatCommentTime(item.getCreateTime()), "yyyy-MM-dd HH:mm"));
        holder.detial.setText(item.getDetial());
        // State 1 shows income in red with "+" and state 2 shows spending in green with "-"; other
        // states show no amount.
        if (item.getOrderState()==1) {
            holder.money.setText("+" + MoneyTool.getLocalMoney(item.getFee()) + "元");
            holder.money.setTextColor(Color.parseColor("#FF0000"));
        }else if (item.getOrderState()==2){
            holder.money.setText("-" + MoneyTool.getLocalMoney(item.getFee()) + "元");
            holder.money.setTextColor(Color.parseColor("#39bc30"));
        } else {
            holder.money.setText("");
        }
        return convertView;
    }

    /**
     * Holds the row's text views so that a reused row skips findViewById.
     */
    static class ViewHolder {
        public TextView body,createTime,detial,money,payType;
    }
}
