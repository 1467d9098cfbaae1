/*
 * Binds each car order in a list to a recycled row showing the order time, the other party's face
 * and name, the car type and plate, and a call button. The adapter keeps the caller's list
 * reference, so rows reflect whatever the caller puts into that list before notifying. A stored
 * role flag decides, both when binding and on each tap, whether the row shows and dials the
 * passenger or the driver. Child views are cached in a ViewHolder kept as the row's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.telletro.app.ui.driver;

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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletro.app.model.CarOrderModel;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCarOrderListAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this with the caller's own list rather than a copy, so the caller's
     * later clears and adds show up after notifyDataSetChanged.
     */
    List<CarOrderModel> list = new ArrayList<CarOrderModel>();
    LayoutInflater inflater;

    /**
     * The context must be an Activity, because the call button casts it to Activity for the
     * permission calls.
     */
    public MyCarOrderListAdapter(Context context, List<CarOrderModel> data) {
        this.context = context;
        this.list = data;
        this.inflater = LayoutInflater.from(context);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        final CarOrderModel entry = list.get(position);
        // A null convertView means there is nothing to recycle, so the row is inflated with
        // attachToRoot false (the ListView attaches it) and each child view is cached in a new
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_order_item, parent, false);
            holder.carclpate = (TextView) convertView.findViewById(R.id.carclpate);
            holder.fee = (TextView) convertView.findViewById(R.id.fee);
            holder.ordertimes = (TextView) convertView.findViewById(R.id.ordertimes);
            holder.ordertype = (TextView) convertView.findViewById(R.id.ordertype);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.cartype = (TextView) convertView.findViewById(R.id.cartype);
            holder.call = (ImageView) convertView.findViewById(R.id.call);
            holder.face = (ImageView) convertView.findViewById(R.id.face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The pattern prints the month and day with fixed unit characters, then the weekday name
        // in the default locale, then 24-hour time, e.g. 03月05日, a weekday and 14:30.
        holder.ordertimes.setText(new SimpleDateFormat("MM月dd日 E HH:mm").format(DateTools.formatCommentTime(entry.getCreateTime())));
        // Views are recycled. When a value is null or empty the text is cleared, so nickname, car
        // type and plate never keep the previous row's text.
        if ("1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver, ""))) {
            try {
                // The face URL is the image base address plus the order's face path; the grey
                // shape fills the view while loading and on failure, which also replaces a
                // recycled row's old picture.
                Glide.with(context).load(UeHttpUrl.getImgaes() + entry.getPassengerFace()).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.face);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry.getPassengerName() != null && !entry.getPassengerName().equals("")) {
                holder.nickname.setText(entry.getPassengerName());
            } else {
                holder.nickname.setText("");
            }
        } else {
            try {
                Glide.with(context).load(UeHttpUrl.getImgaes() + entry.getDriverFace()).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.face);
            } catch (Exception e) {
                e.printStackTrace();

            }
            if (entry.getDriverName() != null && !entry.getDriverName().equals("")) {
                // Only the first character of the driver's name is kept, followed by a fixed
                // honorific, so a three-character name shows one character plus the suffix.
                holder.nickname.setText(entry.getDriverName().substring(0, 1) + "师傅");
            } else {
                holder.nickname.setText("");
            }

        }
        if (entry.getCarType() != null && !entry.getCarType().equals("")) {
            holder.cartype.setText(entry.getCarType());
        } else {
            holder.cartype.setText("");
        }
        if (entry.getCarNum() != null && !entry.getCarNum().equals("")) {
            holder.carclpate.setText(entry.getCarNum());
        } else {
            holder.carclpate.setText("");
        }

        // A new listener is set on every bind so a recycled button dials the order now bound to
        // it; entry is final so the anonymous class can capture it.
        holder.call.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Without CALL_PHONE no call is placed on this tap: if a rationale is due, a toast
                // asks for the permission and the app's settings page opens; otherwise the system
                // permission dialog is shown with request code 1.
                if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(MyCarOrderListAdapter.this.context, "请授权！", Toast.LENGTH_LONG).show();
                        //通过Intent跳转至APP设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", MyCarOrderListAdapter.this.context.getPackageName(), null);
                        intent.setData(uri);
                        MyCarOrderListAdapter.this.context.startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    // The role flag is read again at tap time, so a non-driver dials the driver's
                    // phone and a driver dials the passenger's; ACTION_CALL dials at once instead
                    // of opening the dialer.
                    if (!"1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver, ""))) {
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + entry.getDriverPhone()));
                        //启动
                        MyCarOrderListAdapter.this.context.startActivity(phoneIntent);
                    } else {
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + entry.getPassengerPhone()));
                        //启动
                        MyCarOrderListAdapter.this.context.startActivity(phoneIntent);
                    }
                }

            }
        });

        return convertView;

    }
    /**
     * Holds a row's child views, looked up once at inflation and reused through the row's tag.
     */
    public static class ViewHolder {
        TextView carclpate;
        TextView fee;
        TextView ordertimes;

        TextView ordertype ;
        TextView nickname ;
        TextView cartype ;

        ImageView call ;

        ImageView face ;
    }
}
