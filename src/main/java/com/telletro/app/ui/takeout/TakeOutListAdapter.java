/*
 * Binds a list of TakeOutModel shops to the rows of a list view. getView reuses recycled rows
 * through a ViewHolder kept in each row's tag, then fills in the address, name, opening hours and
 * MoneyTool-formatted prices. It also sets five star images from the star count, shows or hides
 * three discount rows, and loads the shop image with Glide. A tap on a row's bottom layout checks
 * the CALL_PHONE permission and then either dials the shop, opens the app's settings page or asks
 * for the permission. The list is kept by reference from the constructor, so the caller changes it
 * and then calls notifyDataSetChanged.
 */
package com.telletro.app.ui.takeout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.TextUtil;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class TakeOutListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * The empty initial list is replaced by the constructor argument, so a null argument makes
     * getCount throw a NullPointerException.
     */
    public List<TakeOutModel> list = new ArrayList<TakeOutModel>();
    /**
     * Used for inflating, Glide, toasts and starting activities, and cast to Activity in the row
     * click handler, so it must be an Activity.
     */
    Context context;

    public TakeOutListAdapter(Context context, List<TakeOutModel> data) {
        this.context = context;
        this.list = data;
        // The inflater is created once here and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        // Reads straight from the list, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return list.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no recycled view, the row layout is inflated without attaching it to the parent,
        // and each child is looked up once and cached in a new holder; a recycled view brings back
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.takeout_listview_item, parent, false);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.shopname = (TextView) convertView.findViewById(R.id.shopname);
            holder.startMoney = (TextView) convertView.findViewById(R.id.startMoney);
            holder.deliveryMoney = (TextView) convertView.findViewById(R.id.deliveryMoney);
            holder.personMoney = (TextView) convertView.findViewById(R.id.personMoney);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.business_img = (ImageView) convertView.findViewById(R.id.business_img);
            holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            holder.startMonth = (TextView) convertView.findViewById(R.id.startMonth);

            holder.uesh_layout = (LinearLayout) convertView.findViewById(R.id.uesh_layout);
            holder.first_layout = (LinearLayout) convertView.findViewById(R.id.first_layout);
            holder.full_layout = (LinearLayout) convertView.findViewById(R.id.full_layout);

            holder.uesh_text = (TextView) convertView.findViewById(R.id.uesh_text);
            holder.first_text = (TextView) convertView.findViewById(R.id.first_text);
            holder.full_text = (TextView) convertView.findViewById(R.id.full_text);

            holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
            holder.img5 = (ImageView) convertView.findViewById(R.id.img5);


            // The holder stored here is what the else branch casts back, so every view reaching
            // this adapter must come from this layout.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below captures this row's model, not whatever model the
        // recycled view shows later.
        final TakeOutModel businessModel = list.get(pos);
        holder.address.setText(businessModel.getAddress());
        holder.shopname.setText(businessModel.getShopName());
        // Opening hours are joined as start-end, so a start of 9:00 and an end of 21:00 give
        // "营业时间:9:00-21:00".
        holder.content.setText("营业时间:" + businessModel.getStartTime() + "-" + businessModel.getEndTime());
        holder.startMoney.setText(MoneyTool.getLocalMoney(businessModel.getStartPrice()));
        holder.deliveryMoney.setText(MoneyTool.getLocalMoney(businessModel.getRunPrice()));
        holder.personMoney.setText(MoneyTool.getLocalMoney(businessModel.getPersonPrice()));

        // 显示几颗星
        if(businessModel.getStarNum().equals("1")){
            // The star count is compared as a string; for "n" the first n images get start1 and
            // the rest get start2, so "3" sets img1 to img3 to start1 and img4 and img5 to start2.
            // Any value other than "1" to "5" sets no image, so a recycled row keeps its earlier
            // stars, and a null count throws.
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start2);
            holder.img3.setImageResource(R.mipmap.start2);
            holder.img4.setImageResource(R.mipmap.start2);
            holder.img5.setImageResource(R.mipmap.start2);
        }else if(businessModel.getStarNum().equals("2")){
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start1);
            holder.img3.setImageResource(R.mipmap.start2);
            holder.img4.setImageResource(R.mipmap.start2);
            holder.img5.setImageResource(R.mipmap.start2);
        }else if(businessModel.getStarNum().equals("3")){
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start1);
            holder.img3.setImageResource(R.mipmap.start1);
            holder.img4.setImageResource(R.mipmap.start2);
            holder.img5.setImageResource(R.mipmap.start2);
        }else if(businessModel.getStarNum().equals("4")){
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start1);
            holder.img3.setImageResource(R.mipmap.start1);
            holder.img4.setImageResource(R.mipmap.start1);
            holder.img5.setImageResource(R.mipmap.start2);
        }else if(businessModel.getStarNum().equals("5")){
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start1);
            holder.img3.setImageResource(R.mipmap.start1);
            holder.img4.setImageResource(R.mipmap.start1);
            holder.img5.setImageResource(R.mipmap.start1);
        }

        //优生活优惠
        if(!TextUtil.isEmpty(businessModel.getUeshFee())) {
            // Each discount row sets its visibility in both branches, so a recycled row never
            // keeps the previous shop's discount; emptiness is judged by TextUtil.isEmpty.
            holder.uesh_layout.setVisibility(View.VISIBLE);
            holder.uesh_text.setText("优e生活优惠" + MoneyTool.getLocalMoney(businessModel.getUeshFee()) + "元");
        }else{
            holder.uesh_layout.setVisibility(View.GONE);
        }

        //新用户优惠
        if(!TextUtil.isEmpty(businessModel.getNewFee())) {
            holder.first_layout.setVisibility(View.VISIBLE);
            holder.first_text.setText("新用户下单立减" + MoneyTool.getLocalMoney(businessModel.getNewFee()) + "元");
        }else{
            holder.first_layout.setVisibility(View.GONE);
        }

        //满减优惠
        if(!TextUtil.isEmpty(businessModel.getFullSale()) && !TextUtil.isEmpty(businessModel.getFullFee())) {
            // The spend-threshold row needs both the threshold and the reduction; if either is
            // empty the whole row is hidden.
            holder.full_layout.setVisibility(View.VISIBLE);
            holder.full_text.setText("本店消费满" + MoneyTool.getLocalMoney(businessModel.getFullSale()) + "元减"
                    + MoneyTool.getLocalMoney(businessModel.getFullFee()) + "元");
        }else{
            holder.full_layout.setVisibility(View.GONE);
        }

        //显示月销量
        if(!TextUtil.isEmpty(businessModel.getMouthSaleCount())){
            // The monthly sales count is shown as given, not money-formatted; the else branch
            // clears text left by a recycled row.
            holder.startMonth.setText("月销售"+businessModel.getMouthSaleCount()+"笔");
        }else{
            holder.startMonth.setText("");
        }

        // A new listener is set on every bind, replacing the old one, so a tap always acts on the
        // model now shown in this row.
        holder.bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断 如果没有授权，会给出提示
                if (ContextCompat.checkSelfPermission((Activity) context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission, a pending rationale leads to a toast and the app's
                    // settings page; otherwise the permission is requested with code 1. Neither
                    // path places a call, so the user must tap again once the permission is
                    // granted.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        // 跳转到系统设置权限页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" Uri with this app's package name points the settings intent
                        // at this app's own details page.
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        // 动态申请拨打电话权限
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    // With the permission granted, ACTION_CALL dials the number at once, built as
                    // "tel:" plus the shop's phone.
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + businessModel.getPhone()));
                    context.startActivity(phoneIntent);
                }
            }
        });
        try {
            // The image URL is UeHttpUrl.getImgaes() followed by the shop's image path, with a
            // grey shape shown on load failure; exceptions are printed so the row is still
            // returned.
            Glide.with(context).load(UeHttpUrl.getImgaes() + businessModel.getShopImage()).asBitmap()
                    .error(R.drawable.shape_job_grey_bg)
                    .into(holder.business_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches each row's child views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        TextView address, shopname, startMoney, deliveryMoney, personMoney, content, startMonth;
        LinearLayout uesh_layout, first_layout, full_layout;
        RelativeLayout bottom_layout;
        TextView uesh_text, first_text, full_text;
        ImageView business_img
                , img1, img2, img3, img4, img5;
    }

}
