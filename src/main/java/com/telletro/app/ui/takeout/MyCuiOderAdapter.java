/*
 * Renders the order list of MyDistributionOderActivity, one list_item_cuidan_order row per
 * MyOrderModel, showing the customer's name, phone, address, formatted total fee and order time.
 * Each bind builds a fresh MyDistributionOderItemAdapter for the order's dish list and sets it on
 * a nested InnerListView, which is switched to non-focusable and disabled. The row's action views
 * get their position as a tag. Only order_submit gets a click listener here: it reads that tag
 * back to find the order, then either deals with the CALL_PHONE permission or calls the order's
 * shop phone directly.
 */
package com.telletro.app.ui.takeout;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.telletro.main.R;

import java.util.List;

/**
 * 我的订单页adapter
 *
 */
public class MyCuiOderAdapter extends BaseAdapter {
    /**
     * Held as the concrete activity rather than a plain Context, because ActivityCompat's
     * rationale check and permission request need an Activity.
     */
    private MyDistributionOderActivity context;
    public List<MyOrderModel> items;
    public TakeOutModel takeOutModel;
    /**
     * Overwritten on every getView, so it only refers to the inner adapter of the row bound most
     * recently.
     */
    private MyDistributionOderItemAdapter adapter;


    public MyCuiOderAdapter(MyDistributionOderActivity context, List<MyOrderModel> items) {
        this.context = context;
        this.items = items;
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
        // The id is simply the position, so it changes whenever items shift.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied; the lint warning for that is suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_cuidan_order, null);
            holder = new ViewHolder();

            holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            holder.takePhone = (TextView) convertView.findViewById(R.id.takePhone);
            //订单的时间
            holder.order_time = (TextView) convertView.findViewById(R.id.order_time);

            //订单的总价钱
            holder.order_shop_totlaprice = (TextView) convertView.findViewById(R.id.order_shop_totlaprice);
            //商品的列表
            holder.innerListView = (InnerListView) convertView.findViewById(R.id.itemList);
            holder.order_cancle_img = (LinearLayout) convertView.findViewById(R.id.order_cancle_img);

            holder.goShopLayout = (LinearLayout) convertView.findViewById(R.id.goShopLayout);
            holder.goOrderDe = (LinearLayout) convertView.findViewById(R.id.goOrderDe);
            holder.order_submit = (LinearLayout) convertView.findViewById(R.id.order_submit);
            //递送地址
            holder.goOrderTx = (TextView) convertView.findViewById(R.id.goOrderTx);
            holder.userAddress = (TextView) convertView.findViewById(R.id.userAddress);

            holder.phone_icon = (ImageView) convertView.findViewById(R.id.phone_icon);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The nested dish list is made non-focusable, non-clickable and disabled so that it does
        // not take touch or focus away from the outer order row.
        holder.innerListView.setFocusable(false);
        holder.innerListView.setClickable(false);
        holder.innerListView.setPressed(false);
        holder.innerListView.setEnabled(false);
        // Positions are rewritten on every bind because views are recycled, and click handlers
        // read the tag at click time to find the row that is currently shown.
        holder.goShopLayout.setTag(position);
        holder.order_cancle_img.setTag(position);
        holder.phone_icon.setTag(position);
        holder.goOrderDe.setTag(position);
        holder.order_submit.setTag(position);

        //加载数据
        final MyOrderModel model = items.get(position);
        //设置用户名称
        holder.shopName.setText(model.getUsername());
        //电话号码
        holder.takePhone.setText(model.getUserphone());
        //设置地址
        holder.userAddress.setText(model.getUseraddress());
        //设置总价钱
        holder.order_shop_totlaprice.setText(MoneyTool.getLocalMoney(model.getFee()));

        //设置下单时间
        holder.order_time.setText("下单时间:" + model.getCreateTime());
        // A new inner adapter is created on each bind for this order's delicacy list, replacing
        // whatever adapter the recycled InnerListView held.
        adapter = new MyDistributionOderItemAdapter(context, model.getDelicacyList());
        holder.innerListView.setAdapter(adapter);
        //点击拨打电话

        holder.order_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set during binding picks the order for the tapped row; this local
                // shadows the outer model, which is the same order for this bind.
                int positions = (Integer) v.getTag();
                MyOrderModel model = items.get(positions);
                // Without CALL_PHONE granted, no call is made. If the system says a rationale
                // should be shown, as after an earlier denial, a toast asks for authorisation and
                // the app's settings page opens so the user can grant it there. Otherwise the
                // runtime request goes out with request code 1, its result goes to the activity's
                // permission callback, and the user must tap again after granting.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context,"请授权！",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);

                    } else {
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    // With the permission held, ACTION_CALL dials at once with no confirmation
                    // screen, using the phone from the order's shop model rather than the customer
                    // number shown in takePhone.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.getShopModel().getPhone()));
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    //优化listview
    private class ViewHolder {
        TextView shopName;
        TextView takePhone;
        TextView order_time;
        TextView order_shop_totlaprice;
        InnerListView innerListView;
        ImageView order_shop_img;
        //取消订单
        private LinearLayout order_cancle_img;
        //商家详情
        private LinearLayout goShopLayout;
        private LinearLayout goOrderDe;
        private LinearLayout order_submit;
        //递送地址
        TextView goOrderTx, userAddress;
        //电话
        ImageView phone_icon;
    }
}
