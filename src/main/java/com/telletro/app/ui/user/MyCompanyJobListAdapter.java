/*
 * Binds a list of job advertisements to list rows and reuses each row through a view holder stored
 * in the row's tag. For each row, getView fills the text fields from the model and shows or hides
 * a detail text according to the model's selected flag. It also wires two click handlers. The
 * description handler flips that flag and rebinds, so expanded rows stay expanded after recycling.
 * The phone handler checks the CALL_PHONE permission before dialing. The context must be an
 * Activity, because the phone handler casts it to one.
 */
package com.telletro.app.ui.user;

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

import com.telletro.app.model.AdvertisesModel;
import com.telletro.app.utils.DateTools;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class MyCompanyJobListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The constructor replaces this initial list with the caller's list reference, so changes the
     * caller makes to that list appear after notifyDataSetChanged. A null argument makes getCount
     * throw.
     */
    List<AdvertisesModel> list = new ArrayList<>();

    public MyCompanyJobListAdapter(Context context, List<AdvertisesModel> data) {
        this.context = context;
        this.list = data;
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
        // Every row reports id 0, so callers have to locate items by position rather than by id.
        return 0;
    }

    /**
     * Holds the child views found once when a row is inflated, so recycled rows skip the
     * findViewById lookups.
     */
    public static class ViewHolder {
        TextView job_title, time,job_money,personNum,advertisesAge,parttimejob,companyName,companyAddress;
        RelativeLayout dec_btn;
        ImageView call_phone;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Declared final so the click listeners below can capture it. Both listeners are set again
        // on every bind, so a recycled row always acts on the item it currently shows.
        final AdvertisesModel entry = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attach set to false applies the list's layout params without
            // adding the row to the parent; the list view adds it itself.
            convertView = inflater.inflate(R.layout.companyjoblist_items,
                    parent, false);
            holder.job_title = (TextView) convertView
                    .findViewById(R.id.job_title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.job_money = (TextView) convertView.findViewById(R.id.job_money);
            holder.personNum = (TextView) convertView.findViewById(R.id.personNum);
            holder.advertisesAge = (TextView) convertView.findViewById(R.id.advertisesAge);
            holder.parttimejob = (TextView) convertView.findViewById(R.id.parttimejob);
            holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
            holder.companyAddress = (TextView) convertView.findViewById(R.id.companyAddress);
            holder.dec_btn = (RelativeLayout) convertView.findViewById(R.id.dec_btn);
            holder.call_phone = (ImageView) convertView.findViewById(R.id.call_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.job_title.setText(entry.getTitle());
        holder.time.setText(DateTools.showTime(DateTools.formatCommentTime(entry.getCreateTime()),"yyyy-MM-dd HH:mm"));
        holder.personNum.setText("招聘"+entry.getPersonNum()+"人");
        holder.advertisesAge.setText(entry.getAdvertisesAge());
        // A value of 1 shows the full-time label with a monthly wage, and any other value shows
        // the part-time label with a daily wage. For example, jobMoney 3000 with value 1 shows
        // "3000/每月".
        if(entry.getPartTimeJob() == 1){
            holder.parttimejob.setText("全职");
            holder.job_money.setText(""+entry.getJobMoney()+"/每月");
        }else{
            holder.parttimejob.setText("兼职");
            holder.job_money.setText(""+entry.getJobMoney()+"/每天");
        }
        holder.companyName.setText(entry.getCompanyName());
        holder.companyAddress.setText(entry.getCompanyAddress());
        // The detail text is not in the holder. It is found as child index 1 of the LinearLayout
        // that contains dec_btn, so the row layout must keep that order. Its visibility comes from
        // the model, so a recycled row does not keep the previous item's expanded state.
        TextView detail = (TextView) ((LinearLayout) holder.dec_btn.getParent()).getChildAt(1);
        detail.setText(entry.getContent());
        detail.setVisibility(entry.isSelected() ? View.VISIBLE : View.GONE);


        // Reads the current visibility of the detail text, flips both the view and the model flag,
        // then calls notifyDataSetChanged so getView reapplies the state from the flag.
        holder.dec_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView view = (TextView) ((LinearLayout) v.getParent())
                        .getChildAt(1);
                view.setText((entry.getContent()));
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    entry.setSelected(false);
                } else {
                    view.setVisibility(View.VISIBLE);
                    entry.setSelected(true);
                }
                notifyDataSetChanged();
            }
        });

        holder.call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // If the system says a rationale should be shown, the user is sent to this
                    // app's details screen in Settings instead of being asked again. Otherwise the
                    // permission is requested with request code 1, and the answer goes to the
                    // hosting Activity's callback. In neither branch is the call placed, so the
                    // user has to tap again after granting.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context,"请授权！",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(),null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }else{
                        //申请权限
                        ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.CALL_PHONE},1);
                    }
                }else{
                    //有调用电话的权限，直接调用系统打电话界面
                    Intent t = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+entry.getPhoneNum()));
                    context.startActivity(t);
                }
            }
        });

        return convertView;
    }


}
