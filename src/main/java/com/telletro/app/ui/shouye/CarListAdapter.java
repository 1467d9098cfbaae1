/*
 * Binds RouteModel entries to rows of the carpool lists. A passenger-style or car-style row layout
 * is chosen from the stored isdriver flag. Each row shows the poster's avatar through Glide, the
 * departure time, fee, addresses, nickname and a seat or passenger count; car rows add plate and
 * car type. The call icon dials the entry's phone number once the CALL_PHONE permission is held,
 * and otherwise asks for it or sends the user to app settings.
 */
package com.telletro.app.ui.shouye;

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
import com.telletro.app.model.RouteModel;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<RouteModel> list = new ArrayList<>();

    /**
     * The list is held by reference, so callers change rows by editing it and calling
     * notifyDataSetChanged. The context must be an Activity because the call handler casts it.
     */
    public CarListAdapter(Context context, List<RouteModel> list) {
        this.context = context;
        this.list = list;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RouteModel entry = list.get(position);
        ViewHolder holder = null;
        // A recycled row keeps the layout and holder chosen when it was first inflated. Binding
        // below therefore depends on the flag reading the same then and now. In the passenger
        // layout, carNum and car stay null.
        if (convertView == null) {
            holder = new ViewHolder();
            if ("1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver, ""))) {
                convertView = inflater.inflate(R.layout.passager_car_listview_item, parent, false);
                holder.beginTime = (TextView) convertView.findViewById(R.id.beginTime);
                holder.fee = (TextView) convertView.findViewById(R.id.fee);
                holder.beginAddress = (TextView) convertView.findViewById(R.id.beginAddress);
                holder.endAddress = (TextView) convertView.findViewById(R.id.endAddress);
                holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
                holder.call = (ImageView) convertView.findViewById(R.id.call);
                holder.personNum = (TextView) convertView.findViewById(R.id.personNum);
                holder.face = (ImageView) convertView.findViewById(R.id.face);
            } else {
                convertView = inflater.inflate(R.layout.car_listview_item, parent, false);
                holder.beginTime = (TextView) convertView.findViewById(R.id.beginTime);
                holder.fee = (TextView) convertView.findViewById(R.id.fee);
                holder.beginAddress = (TextView) convertView.findViewById(R.id.beginAddress);
                holder.endAddress = (TextView) convertView.findViewById(R.id.endAddress);
                holder.carNum = (TextView) convertView.findViewById(R.id.carNum);
                holder.car = (TextView) convertView.findViewById(R.id.car);
                holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
                holder.call = (ImageView) convertView.findViewById(R.id.call);
                holder.personNum = (TextView) convertView.findViewById(R.id.personNum);
                holder.face = (ImageView) convertView.findViewById(R.id.face);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A failed image load shows the grey placeholder. An exception while starting the load is
        // printed and the rest of the row still binds.
        try {
            Glide.with(context)
                    .load(UeHttpUrl.getImgaes() + entry.getFace())
                    .asBitmap()
                    .placeholder(R.drawable.shape_job_grey_bg)
                    .error(R.drawable.shape_job_grey_bg)
                    .into((holder.face));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a departure at 14:30 on 5 March renders as "03月05日", then the short weekday
        // name in the default locale, then "14:30".
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 E HH:mm");
        holder.beginTime.setText(sdf.format(DateTools.formatCommentTime(entry.getBeginTime())));
        holder.fee.setText("¥" + entry.getFee());
        holder.beginAddress.setText(entry.getBeginAddress());
        holder.endAddress.setText(entry.getEndAddress());
        // Shows a passenger count for flag "1" and remaining seats otherwise; a count of 3 gives
        // "乘客3人" or "剩余3座". Only the car layout gets the plate (province prefix plus number) and
        // the car type.
        if ("1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver, ""))) {
            holder.personNum.setText("乘客" + entry.getPersonNum() + "人");
        } else {
            holder.personNum.setText("剩余" + entry.getPersonNum() + "座");
            holder.carNum.setText(entry.getProvice() + entry.getCarNum());
            holder.car.setText(entry.getCarType());
        }
        holder.nickname.setText(entry.getNickName());
        // A new listener is set on every bind, so a recycled row dials the phone number of the
        // entry it now shows.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // A true rationale means the user has declined before, so this toasts and
                    // opens the app's details page in system settings instead of asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        //打开设置页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        //进行权限请求
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1);
                    }
                } else {

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entry.getPhoneNum()));
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        TextView beginTime, fee, beginAddress, endAddress, carNum, car, nickname, personNum;
        ImageView call, face;
    }
}
