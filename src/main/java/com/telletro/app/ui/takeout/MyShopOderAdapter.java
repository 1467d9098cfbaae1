/*
 * Binds each merchant order to a list row with customer name, phone, address, total fee, order
 * time, a nested list of dishes, and a status button whose label and clickability follow the
 * order's state. The items list is the activity's own list, so removing a row here also changes
 * the activity's data. Row positions are stored in view tags and read back by the click handlers,
 * which place a phone call, remove and delete the order through the activity, or confirm a pending
 * order through the activity.
 */
package com.telletro.app.ui.takeout;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.model.MyOrderModel;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.ui.views.listview.InnerListView;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.List;

public class MyShopOderAdapter extends BaseAdapter {

    /**
     * Same list object the activity passed in; getCount and getView read it live, so the
     * activity's clear and addAll show up after notifyDataSetChanged.
     */
    public List<MyOrderModel> items;
    private MyShopOderActivity context;
    /**
     * Replaced on every getView call, so it refers only to the nested adapter of the row bound
     * last.
     */
    private MyShopOderItemAdapter adapter; // 每一项购买对象
    public TakeOutModel takeOutModel;

    public MyShopOderAdapter(MyShopOderActivity context, List<MyOrderModel> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getView(position, null, null);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row layout is inflated only when no recycled view is offered; its child views are
        // looked up once and kept in a ViewHolder set as the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_shop_order, null);
            holder = new ViewHolder();
            holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            holder.takePhone = (TextView) convertView.findViewById(R.id.takePhone);
            holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            holder.order_shop_totlaprice = (TextView) convertView.findViewById(R.id.order_shop_totlaprice);
            holder.innerListView = (InnerListView) convertView.findViewById(R.id.itemList);
            holder.order_delete_img = (LinearLayout) convertView.findViewById(R.id.order_delete_img);
            holder.goShopLayout = (LinearLayout) convertView.findViewById(R.id.goShopLayout);
            holder.goOrderDe = (LinearLayout) convertView.findViewById(R.id.goOrderDe);
            holder.order_submit = (LinearLayout) convertView.findViewById(R.id.order_submit);
            holder.goOrderTx = (TextView) convertView.findViewById(R.id.goOrderTx);
            holder.userAddress = (TextView) convertView.findViewById(R.id.userAddress);
            holder.phone_icon = (ImageView) convertView.findViewById(R.id.phone_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The nested dish list is made non-focusable and disabled so it does not take the tap away
        // from the outer list's row click.
        holder.innerListView.setFocusable(false);
        holder.innerListView.setClickable(false);
        holder.innerListView.setPressed(false);
        holder.innerListView.setEnabled(false);
        // Each clickable view carries the current position in its tag, because a recycled row is
        // rebound to another order and the handlers look the order up by this tag.
        holder.goShopLayout.setTag(position);
        holder.order_delete_img.setTag(position);
        holder.phone_icon.setTag(position);
        holder.goOrderDe.setTag(position);
        holder.order_submit.setTag(position);

        MyOrderModel model = items.get(position);

        holder.shopName.setText(model.getUsername());
        holder.takePhone.setText(model.getUserphone());
        holder.userAddress.setText(model.getUseraddress());
        holder.order_shop_totlaprice.setText(MoneyTool.getLocalMoney(model.getFee()));
        holder.order_time.setText("下单时间:"+model.getCreateTime());

        /*
        判断是否是商家
         */
        if (SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness,"").equals("6")){
            holder.order_submit.setVisibility(View.VISIBLE);
        }

        // States other than "4" to "7" show an empty, non-clickable button so a recycled view
        // keeps nothing from its previous use.
        switch (model.getOrderState()) {
            // State "4" gets a clickable button on a green background; states "5" to "7" show only
            // a status label with no background and no click.
            case "4":
                holder.goOrderTx.setText("用户支付完成");
                holder.goOrderTx.setText("确认订单");
                holder.goOrderTx.setTextColor(Color.parseColor("#ffffff"));
                holder.order_submit.setClickable(true);
                holder.order_submit.setBackgroundResource(R.drawable.shape_green_btn);
                break;
            case "5":
                holder.goOrderTx.setText("等待配送");
                holder.goOrderTx.setTextColor(Color.parseColor("#39bc30"));
                holder.order_submit.setBackgroundResource(0);
                holder.order_submit.setClickable(false);
                break;
            case "6":
                holder.goOrderTx.setText("配送中");
                holder.goOrderTx.setTextColor(Color.parseColor("#39bc30"));
                holder.order_submit.setBackgroundResource(0);
                holder.order_submit.setClickable(false);
                break;
            case "7":
                holder.goOrderTx.setText("配送完成");
                holder.goOrderTx.setTextColor(Color.parseColor("#39bc30"));
                holder.order_submit.setBackgroundResource(0);
                holder.order_submit.setClickable(false);
                break;
            default:
                holder.goOrderTx.setText("");
                holder.order_submit.setBackgroundResource(0);
                holder.order_submit.setClickable(false);
                break;
        }

        // A new nested adapter is built for this order's dish list on every bind, so a recycled
        // row never keeps the previous order's dishes.
        adapter = new MyShopOderItemAdapter(context, model.getDelicacyList());
        holder.innerListView.setAdapter(adapter);
        holder.order_delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer position set during binding.
                int num = (Integer) v.getTag();
                MyOrderModel model = items.get(num);
                // The row is removed locally and the list redrawn before the server call, so it
                // disappears at once; the activity reloads the first page only when the server
                // reports success.
                if (items.size()>0){
                    items.remove(num);
                }
                MyShopOderAdapter.this.notifyDataSetChanged();
                MyShopOderAdapter.this.context.deleteByIdLeasehourse(model.getShopOrderId());
            }
        });

        holder.phone_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = (int) v.getTag();
                MyOrderModel model = items.get(num);
                // Calling needs the CALL_PHONE runtime permission. Without it, this tap either
                // opens the app's system settings page, when the system says a rationale should be
                // shown, or requests the permission with request code 1, and no call is placed on
                // that tap.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {// 未授权
                    // 用户曾拒绝过授权
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        // 打开关于本应用的页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {// 没有授权 a、第一次申请授权 b、不在询问
                        ActivityCompat.requestPermissions(context,
                                new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {// 已经授权,直接拨打电话
                    // With the permission granted, ACTION_CALL dials the customer's number
                    // directly instead of opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.getUserphone()));
                    context.startActivity(intent);
                }
            }
        });

        holder.order_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = (Integer) v.getTag();
                MyOrderModel model = items.get(num);
                // setOnClickListener makes the view clickable again, so only pending orders may be confirmed
                if (!"4".equals(model.getOrderState())) {
                    return;
                }
                // The order is confirmed by its trade number, while delete uses the shop order id.
                context.commitOrder(model.getOut_trade_no());
            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views, found once at inflation, so rebinding needs no further lookups.
     */
    private class ViewHolder {
        TextView shopName;
        TextView takePhone;
        TextView order_time;
        TextView order_shop_totlaprice;
        InnerListView innerListView;
        ImageView order_shop_img;
        private LinearLayout order_delete_img;
        private LinearLayout goShopLayout;
        private LinearLayout goOrderDe;
        private LinearLayout order_submit;
        TextView goOrderTx;
        TextView userAddress;
        ImageView phone_icon;
    }
}
