/*
 * Adapter for the delivery order list in MyDistributionOderActivity. Each row shows the customer's
 * name, phone and address, the order fee formatted by MoneyTool, the creation time, an inner list
 * of the order's dishes, and an action button whose label and look follow the order state. A
 * ViewHolder kept in each row's tag avoids repeated view lookups, and every action view is tagged
 * with its row position.
 */
package com.telletro.app.ui.takeout;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletro.app.model.MyOrderModel;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.ui.views.listview.InnerListView;
import com.telletro.app.utils.MoneyTool;
import com.telletro.main.R;

import java.util.List;

/**
 * 我的订单
 *
 */
public class MyOderHistorAdapter extends BaseAdapter {

    /**
     * Serves both as the inflation context and as the context passed to each row's inner dish
     * adapter.
     */
    private MyDistributionOderActivity context;

    /**
     * This is the caller's list, not a copy, so changes to it appear after notifyDataSetChanged.
     */
    public List<MyOrderModel> items;
    public TakeOutModel takeOutModel;
    /**
     * Replaced on every getView call, so it only refers to the inner adapter of the most recently
     * bound row.
     */
    private MyDistributionOderItemAdapter adapter;

    public MyOderHistorAdapter(MyDistributionOderActivity context, List<MyOrderModel> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getView(position, null, null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null root drops the layout's root layout params; the InflateParams
            // suppression covers that.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_cuidan_order, null);
            holder = new ViewHolder();
            holder.shopName = (TextView) convertView
                    .findViewById(R.id.shopName);
            holder.takePhone = (TextView) convertView
                    .findViewById(R.id.takePhone);
            holder.order_time = (TextView) convertView
                    .findViewById(R.id.order_time);
            holder.order_shop_totlaprice = (TextView) convertView
                    .findViewById(R.id.order_shop_totlaprice);
            holder.innerListView = (InnerListView) convertView
                    .findViewById(R.id.itemList);
            holder.order_cancle_img = (LinearLayout) convertView
                    .findViewById(R.id.order_cancle_img);
            holder.goShopLayout = (LinearLayout) convertView
                    .findViewById(R.id.goShopLayout);
            holder.goOrderDe = (LinearLayout) convertView
                    .findViewById(R.id.goOrderDe);
            holder.order_submit = (LinearLayout) convertView
                    .findViewById(R.id.order_submit);

            holder.goOrderTx = (TextView) convertView
                    .findViewById(R.id.goOrderTx);
            holder.userAddress = (TextView) convertView
                    .findViewById(R.id.userAddress);
            holder.phone_icon = (ImageView) convertView
                    .findViewById(R.id.phone_icon);

            // Storing the holder in the row's tag lets a recycled convertView skip these
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //取消子ListView的滑动事件
        holder.innerListView.setFocusable(false);
        holder.innerListView.setClickable(false);
        holder.innerListView.setPressed(false);
        holder.innerListView.setEnabled(false);

        // Each action view carries its row position, so a handler given only the clicked view can
        // find the matching entry in items.
        holder.goShopLayout.setTag(position);
        holder.order_cancle_img.setTag(position);
        holder.phone_icon.setTag(position);
        holder.goOrderDe.setTag(position);
        holder.order_submit.setTag(position);

        MyOrderModel model = (MyOrderModel) items.get(position);

        holder.shopName.setText(model.getUsername());
        holder.takePhone.setText(model.getUserphone());
        holder.userAddress.setText(model.getUseraddress());
        holder.order_shop_totlaprice.setText(MoneyTool.getLocalMoney(model.getFee()));
        // The creation time appears exactly as stored, after a fixed label.
        holder.order_time.setText("下单时间:" + model.getCreateTime());
        //根据订单状态设置按钮文字和样式
        switch (model.getOrderState()) {

            // State 5 shows a white label on the green button and leaves it clickable. A null
            // state throws here, because a switch on a String calls hashCode. Any state other than
            // 5, 6 or 7 leaves the button as it was last styled, which on a recycled row is the
            // previous order's look.
            case "5":
                holder.goOrderTx.setText("确认配送");
                holder.goOrderTx.setTextColor(Color.parseColor("#ffffff"));
                holder.order_submit.setClickable(true);
                holder.order_submit
                        .setBackgroundResource(R.drawable.shape_green_btn);
                break;
            case "6":
                holder.goOrderTx.setText("配送完成");
                holder.goOrderTx.setTextColor(Color.parseColor("#ffffff"));
                holder.order_submit
                        .setBackgroundResource(R.drawable.shape_green_btn);
                holder.order_submit.setClickable(true);
                break;
            // State 7 keeps the state 6 label but draws it as green text with no background and
            // with clicks off, so it reads as a finished status rather than a button.
            case "7":
                holder.goOrderTx.setText("配送完成");
                holder.goOrderTx.setTextColor(Color.parseColor("#39bc30"));
                holder.order_submit.setBackgroundResource(0);
                holder.order_submit.setClickable(false);

                break;
        }
        // A new inner adapter for each bind makes a recycled row list this order's dishes, not
        // those of the order it showed before.
        adapter = new MyDistributionOderItemAdapter(context, model.getDelicacyList());
        holder.innerListView.setAdapter(adapter);
        return convertView;
    }

    /**
     * Holds the child views found once when a row is inflated.
     */
    private class ViewHolder {
        TextView shopName, takePhone, order_time, order_shop_totlaprice,
                goOrderTx, userAddress;
        ImageView order_shop_img, phone_icon;
        private LinearLayout order_cancle_img, goShopLayout, goOrderDe,
                order_submit;
        InnerListView innerListView;

    }
}
