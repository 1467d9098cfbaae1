/*
 * Builds one list row per delivery order for the courier side, showing the customer's name, phone,
 * address, total fee and order time, and nests a MyDistributionOderItemAdapter that lists the
 * order's dishes. getView reuses rows through a ViewHolder kept in the row's tag. It also writes
 * the row position into the tags of the clickable views, so each listener looks the order up in
 * items at click time. The phone icon dials the customer once CALL_PHONE is granted. The submit
 * button passes the order's trade number to the owning MyDistributionOderActivity, choosing
 * commitPeiSongOrder or peiSongFinshedOrder by order state.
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

public class MyDistributionOderAdapter extends BaseAdapter {
    private MyDistributionOderActivity context;
    /**
     * Backing list for getCount, getView and every click listener; listeners index it by the
     * stored position, so it must match what the ListView last drew.
     */
    public List<MyOrderModel> items;
    public TakeOutModel takeOutModel;
    /**
     * Holds only the nested adapter from the most recent getView call; each bound row gets its own
     * new instance.
     */
    private MyDistributionOderItemAdapter adapter;

    public MyDistributionOderAdapter(MyDistributionOderActivity context, List<MyOrderModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a freshly inflated and bound row View rather than the MyOrderModel, built with
        // no recycled view and no parent.
        return this.getView(position, null, null);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items is reordered or shrunk.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row: inflate it and cache every child lookup in a
        // ViewHolder; otherwise reuse the cached holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_distribution_shop_order, null);
            holder = new ViewHolder();
            holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            holder.takePhone = (TextView) convertView.findViewById(R.id.takePhone);
            holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            holder.order_shop_totlaprice = (TextView) convertView.findViewById(R.id.order_shop_totlaprice);
            holder.innerListView = (InnerListView) convertView.findViewById(R.id.itemList);
            holder.order_cancle_img = (LinearLayout) convertView.findViewById(R.id.order_cancle_img);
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
        // The nested dish list is made non-focusable, non-clickable and disabled so it does not
        // take touches or focus away from the outer row and its buttons.
        holder.innerListView.setFocusable(false);
        holder.innerListView.setClickable(false);
        holder.innerListView.setPressed(false);
        holder.innerListView.setEnabled(false);
        // Tags are rewritten on every bind because a recycled row may have shown a different
        // position before; listeners read these tags instead of the captured position.
        holder.goShopLayout.setTag(position);
        holder.order_cancle_img.setTag(position);
        holder.phone_icon.setTag(position);
        holder.goOrderDe.setTag(position);
        holder.order_submit.setTag(position);
        MyOrderModel model = items.get(position);

        holder.shopName.setText(model.getUsername());
        holder.takePhone.setText(model.getUserphone());
        holder.userAddress.setText(model.getUseraddress());
        holder.order_shop_totlaprice.setText(MoneyTool.getLocalMoney(model.getFee()));
        holder.order_time.setText("下单时间:" + model.getCreateTime());
        // Submit is only made visible when the stored isBusiness value is "6"; there is no else
        // branch, so otherwise it keeps whatever visibility the layout or an earlier bind gave it.
        if (SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, "").equals("6")) {
            holder.order_submit.setVisibility(View.VISIBLE);
        }
        // A null state throws NullPointerException here. "5" shows "confirm delivery" on a green
        // clickable button, "6" shows "delivery finished" still clickable, and "7" shows green
        // text with no background and no click; other states leave the previous look.
        switch (model.getOrderState()) {
            case "5":
                holder.goOrderTx.setText("确认配送");
                holder.goOrderTx.setTextColor(Color.parseColor("#ffffff"));
                holder.order_submit.setClickable(true);
                holder.order_submit.setBackgroundResource(R.drawable.shape_green_btn);
                break;
            case "6":
                holder.goOrderTx.setText("配送完成");
                holder.goOrderTx.setTextColor(Color.parseColor("#ffffff"));
                holder.order_submit.setBackgroundResource(R.drawable.shape_green_btn);
                holder.order_submit.setClickable(true);
                break;
            case "7":
                holder.goOrderTx.setText("配送完成");
                holder.goOrderTx.setTextColor(Color.parseColor("#39bc30"));
                // Resource id 0 clears the background.
                holder.order_submit.setBackgroundResource(0);
                holder.order_submit.setClickable(false);
                break;

        }

        adapter = new MyDistributionOderItemAdapter(context, model.getDelicacyList());
        holder.innerListView.setAdapter(adapter);
        holder.phone_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds an Integer set during binding, unboxed here to index items.
                int num = (int) v.getTag();
                MyOrderModel model = items.get(num);
                // If CALL_PHONE is not granted, either a toast plus the app settings screen is
                // shown (when Android says to show a rationale) or the permission is requested
                // with code 1; in both cases nothing is dialed and the user must tap again.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        //如果用户不授权，跳转到应用设置界面。
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        //申请权限
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    // ACTION_CALL dials the customer's number directly, which needs the permission
                    // checked above.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.getUserphone()));
                    context.startActivity(intent);
                }

            }
        });
        holder.order_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = (int) v.getTag();
                MyOrderModel model = items.get(num);
                // State "5" goes to commitPeiSongOrder and "6" to peiSongFinshedOrder, both with
                // the trade number; any other state does nothing, matching the non-clickable "7"
                // look.
                if (model.getOrderState().equals("5")) {
                    context.commitPeiSongOrder(model.getOut_trade_no());
                } else if (model.getOrderState().equals("6")) {
                    context.peiSongFinshedOrder(model.getOut_trade_no());
                }

            }
        });

        return convertView;
    }


    private class ViewHolder {
        ImageView order_shop_img;
        TextView shopName;
        TextView takePhone;
        TextView order_time;
        TextView order_shop_totlaprice;
        InnerListView innerListView;
        private LinearLayout order_cancle_img;
        private LinearLayout goShopLayout;

        private LinearLayout order_submit;
        TextView goOrderTx;
        private LinearLayout goOrderDe;
        TextView userAddress;
        ImageView phone_icon;

    }
}
