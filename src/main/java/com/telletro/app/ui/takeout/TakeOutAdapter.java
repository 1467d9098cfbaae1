/*
 * Turns each TakeOutModel into a takeout_listview_item row showing address, name, opening hours,
 * three money amounts, a five-star rating, optional discount lines, monthly sales and the shop
 * image. Rows are recycled through a holder kept in each view's tag, so every bind must set or
 * hide each view it touches. A row left over from an earlier shop would otherwise show stale
 * values. Tapping a row's bottom strip places a call to the shop, after first requesting the
 * CALL_PHONE permission or sending the user to the app's settings page. The list is the caller's
 * own object, so the caller's changes appear after notifyDataSetChanged.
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

/**
 * 外卖美食
 */
public class TakeOutAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * The constructor replaces the empty list given here. The field is public because the activity
     * reads rows from it in its item-click handler.
     */
    public List<TakeOutModel> list = new ArrayList<TakeOutModel>();


    public TakeOutAdapter(Context context, List<TakeOutModel> mData) {
        this.context = context;
        this.list = mData;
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
        // The item id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TakeOutListAdapter.ViewHolder viewHolder;
        // Inflates and looks up child views only for new rows; parent is passed with false so
        // layout params apply without attaching the row twice.
        if (convertView == null) {
            viewHolder = new TakeOutListAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.takeout_listview_item, parent, false);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.shopname = (TextView) convertView.findViewById(R.id.shopname);
            viewHolder.startMoney = (TextView) convertView.findViewById(R.id.startMoney);
            viewHolder.deliveryMoney = (TextView) convertView.findViewById(R.id.deliveryMoney);
            viewHolder.personMoney = (TextView) convertView.findViewById(R.id.personMoney);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.business_img = (ImageView) convertView.findViewById(R.id.business_img);
            viewHolder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            viewHolder.startMonth = (TextView) convertView.findViewById(R.id.startMonth);
            viewHolder.uesh_layout = (LinearLayout) convertView.findViewById(R.id.uesh_layout);
            viewHolder.first_layout = (LinearLayout) convertView.findViewById(R.id.first_layout);
            viewHolder.full_layout = (LinearLayout) convertView.findViewById(R.id.full_layout);
            viewHolder.uesh_text = (TextView) convertView.findViewById(R.id.uesh_text);
            viewHolder.first_text = (TextView) convertView.findViewById(R.id.first_text);
            viewHolder.full_text = (TextView) convertView.findViewById(R.id.full_text);
            viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            viewHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
            viewHolder.img3 = (ImageView) convertView.findViewById(R.id.img3);
            viewHolder.img4 = (ImageView) convertView.findViewById(R.id.img4);
            viewHolder.img5 = (ImageView) convertView.findViewById(R.id.img5);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder stored in its tag, which skips the findViewById
            // lookups.
            viewHolder = (TakeOutListAdapter.ViewHolder) convertView.getTag();
        }

        // position always lies in 0 to getCount() - 1, so this index is within the list.
        final TakeOutModel businessModel = list.get(position);
        viewHolder.address.setText(businessModel.getAddress());
        viewHolder.shopname.setText(businessModel.getShopName());
        viewHolder.content.setText("营业时间:"+businessModel.getStartTime()+"-"+businessModel.getEndTime());
        viewHolder.startMoney.setText(MoneyTool.getLocalMoney(businessModel.getStartPrice()));
        viewHolder.deliveryMoney.setText(MoneyTool.getLocalMoney(businessModel.getRunPrice()));
        viewHolder.personMoney.setText(MoneyTool.getLocalMoney(businessModel.getPersonPrice()));

        // A value "n" from "1" to "5" sets the first n images to start1 and the rest to start2.
        // For example, "3" gives three start1 and two start2. Any other string sets no image, so a
        // recycled row keeps the stars of the shop it showed before.
        if(businessModel.getStarNum().equals("1")){
            viewHolder.img1.setImageResource(R.mipmap.start1);
            viewHolder.img2.setImageResource(R.mipmap.start2);
            viewHolder.img3.setImageResource(R.mipmap.start2);
            viewHolder.img4.setImageResource(R.mipmap.start2);
            viewHolder.img5.setImageResource(R.mipmap.start2);
        }else if(businessModel.getStarNum().equals("2")){
            viewHolder.img1.setImageResource(R.mipmap.start1);
            viewHolder.img2.setImageResource(R.mipmap.start1);
            viewHolder.img3.setImageResource(R.mipmap.start2);
            viewHolder.img4.setImageResource(R.mipmap.start2);
            viewHolder.img5.setImageResource(R.mipmap.start2);
        }else if(businessModel.getStarNum().equals("3")){
            viewHolder.img1.setImageResource(R.mipmap.start1);
            viewHolder.img2.setImageResource(R.mipmap.start1);
            viewHolder.img3.setImageResource(R.mipmap.start1);
            viewHolder.img4.setImageResource(R.mipmap.start2);
            viewHolder.img5.setImageResource(R.mipmap.start2);
        }else if(businessModel.getStarNum().equals("4")){
            viewHolder.img1.setImageResource(R.mipmap.start1);
            viewHolder.img2.setImageResource(R.mipmap.start1);
            viewHolder.img3.setImageResource(R.mipmap.start1);
            viewHolder.img4.setImageResource(R.mipmap.start1);
            viewHolder.img5.setImageResource(R.mipmap.start2);
        }else if(businessModel.getStarNum().equals("5")){
            viewHolder.img1.setImageResource(R.mipmap.start1);
            viewHolder.img2.setImageResource(R.mipmap.start1);
            viewHolder.img3.setImageResource(R.mipmap.start1);
            viewHolder.img4.setImageResource(R.mipmap.start1);
            viewHolder.img5.setImageResource(R.mipmap.start1);
        }
        //优e生活展示 滿减信息 首次下单  判空
        if(!TextUtil.isEmpty(businessModel.getUeshFee())){

            viewHolder.uesh_layout.setVisibility(View.VISIBLE);
            viewHolder.uesh_text.setText("优e生活优惠"+MoneyTool.getLocalMoney(businessModel.getUeshFee())+"元");

        }else{
            viewHolder.uesh_layout.setVisibility(View.GONE);
        }

        if(!TextUtil.isEmpty(businessModel.getNewFee())){

            viewHolder.first_layout.setVisibility(View.VISIBLE);
            viewHolder.first_text.setText("新用户下单立减"+MoneyTool.getLocalMoney(businessModel.getNewFee())+"元");

        }else{
            viewHolder.first_layout.setVisibility(View.GONE);
        }



        // The spend-and-save line needs both the threshold and the discount. If either is empty,
        // the whole line is hidden.
        if(!TextUtil.isEmpty(businessModel.getFullSale()) && !TextUtil.isEmpty(businessModel.getFullFee())){
            viewHolder.full_layout.setVisibility(View.VISIBLE);
            viewHolder.full_text.setText("本店消费满"+MoneyTool.getLocalMoney(businessModel.getFullSale())+"元减"+
            MoneyTool.getLocalMoney(businessModel.getFullFee())+"元");

        }else{
            viewHolder.full_layout.setVisibility(View.GONE);
        }
        // Cleared to an empty string when the count is missing, so a recycled row does not keep
        // another shop's count.
        if(!TextUtil.isEmpty(businessModel.getMouthSaleCount())){
            viewHolder.startMonth.setText("月销售"+businessModel.getMouthSaleCount()+"笔");
        }else {
            viewHolder.startMonth.setText("");
        }

        // A new listener is attached on every bind and captures this row's model, so a recycled
        // view always calls the shop it now shows.
        viewHolder.bottom_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity context or this tap will throw.
                if (ContextCompat.checkSelfPermission((Activity)context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //之前拒绝过请求的权限时为true,需要打开设置页面授予权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context, "请授权！",
                                Toast.LENGTH_LONG).show();

                        //然后通过一个intent打开应用设置页面，让用户授权
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        /*请求权限*/
                        ActivityCompat.requestPermissions((Activity)context,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1);


                    }
                } else {
                    //当分配了权限的时候就可以直接调用相关权限的方法
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessModel.getPhone()));
                    context.startActivity(intent);
                }
            }
        });
        try {
            // The image URL is the base from UeHttpUrl.getImgaes() followed by the shop's image
            // path. A failed load shows the grey error shape, and an exception thrown while
            // setting up the load is printed so the row is still returned.
            Glide.with(context)
                    .load(UeHttpUrl.getImgaes()+businessModel.getShopImage())
                    .asBitmap()
                    .error(R.drawable.shape_job_grey_bg)
                    .into(viewHolder.business_img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return convertView;
    }

    /**
     * Holds one row's child views, one field per view id, so lookups happen only when a row is
     * inflated.
     */
    public static class ViewHolder {
        TextView address;
        TextView shopname;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        TextView startMoney;
        TextView deliveryMoney;
        TextView personMoney;
        TextView content;
        ImageView business_img;
        RelativeLayout bottom_layout;
        TextView startMonth;
        LinearLayout uesh_layout;
        LinearLayout first_layout;
        LinearLayout full_layout;
        TextView uesh_text;
        TextView first_text;
        TextView full_text;



    }
}
