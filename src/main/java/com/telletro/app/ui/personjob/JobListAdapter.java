/*
 * Feeds a list view of job-seeker entries, turning each WantedjobModel into a row inflated from
 * joblist_item and bound through a cached ViewHolder. getView inflates and looks up the child
 * views only when no recycled row is offered. It then rewrites every shown field on each call, so
 * a reused row never keeps the previous entry's text. Each row's phone icon checks the CALL_PHONE
 * permission when tapped, then either dials, asks for the permission, or sends the user to the
 * app's settings page.
 */
package com.telletro.app.ui.personjob;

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

import com.telletro.app.model.WantedjobModel;
import com.telletro.app.utils.DateTools;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this initial empty list with the caller's own list object, so later
     * changes to that list show up after notifyDataSetChanged.
     */
    List<WantedjobModel> list = new ArrayList<>();
    Context context;
    LayoutInflater inflater;


    /**
     * The context must be an Activity, because the call button handler casts it to one for the
     * permission calls.
     */
    public JobListAdapter(Context context, List<WantedjobModel> data) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final WantedjobModel wantedjobModel = list.get(position);
        // Only a fresh row pays for inflation and findViewById; the holder is stored as the view's
        // tag and read back when the row is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.joblist_item, parent,
                    false);
            holder.job_title = (TextView) convertView.findViewById(R.id.job_title);
            holder.job_money = (TextView) convertView.findViewById(R.id.job_money);
            holder.time = (TextView) convertView.findViewById(R.id.time);

            holder.eatbuzhu = (TextView) convertView.findViewById(R.id.eatbuzhu);
            holder.buzhu = (TextView) convertView.findViewById(R.id.buzhu);
            holder.parttimejob = (TextView) convertView.findViewById(R.id.parttimejob);
            holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
            holder.companyAddress = (TextView) convertView.findViewById(R.id.companyAddress);
            holder.sex = (TextView) convertView.findViewById(R.id.sex);
            holder.pname = (TextView) convertView.findViewById(R.id.pname);
            holder.callPhone = (ImageView) convertView.findViewById(R.id.callPhone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.job_title.setText(wantedjobModel.getTitle());
        holder.eatbuzhu.setText(wantedjobModel.getAge());
        holder.sex.setText(" " + wantedjobModel.getSex() + " ");
        holder.pname.setText(wantedjobModel.getPersonName());
        // The create time goes through DateTools' formatCommentTime and then showTime with the
        // pattern yyyy-MM-dd HH:mm.
        holder.time.setText(DateTools.showTime(DateTools.formatCommentTime(wantedjobModel.getCreateTime()), "yyyy-MM-dd HH:mm"));
        // A value of 1 marks full-time: the monthly suffix is added unless the amount is the
        // literal 面议 marker, so "3000" shows as "3000/每月" while "面议" shows unchanged. Any other
        // value is labeled part-time and shows the amount as is.
        if (wantedjobModel.getPartTimeJob() == 1) {
            holder.parttimejob.setText("全职");
            if (wantedjobModel.getJobMoney().equals("面议")) {
                holder.job_money.setText(wantedjobModel.getJobMoney());
            } else {
                holder.job_money.setText(wantedjobModel.getJobMoney() + "/每月");
            }
        } else {
            holder.parttimejob.setText("兼职");
            holder.job_money.setText(wantedjobModel.getJobMoney());
        }
        holder.companyName.setText("自我介绍：\r\n" + wantedjobModel.getContent());
        // The listener is replaced on every bind and captures this position's model, so a recycled
        // row dials the number of the entry it now shows.
        holder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //授权
                if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // When the platform says a rationale should be shown, the user is sent to this
                    // app's details page in system settings instead of being prompted again.
                    // Otherwise the permission is requested with request code 1 and the result
                    // goes to the hosting Activity. In both cases this tap does not dial, so the
                    // user must tap again after granting.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        //打开设置页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        //申请授权
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    //跳转拨打电话的界面
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + wantedjobModel.getPhoneNum()));
                    // ACTION_CALL starts the call directly rather than opening the dialer, which
                    // is why the CALL_PHONE check above must pass first.
                    context.startActivity(intent);

                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so getView skips the findViewById lookups whenever a row is
     * recycled.
     */
    public static class ViewHolder {
        TextView job_title;
        TextView job_money;
        TextView time;
        TextView eatbuzhu;
        TextView buzhu;
        TextView parttimejob;
        /**
         * 自我介绍，用的这个字段
         */
        TextView companyName;

        TextView companyAddress;
        TextView sex;
        TextView pname;

        ImageView callPhone;
    }
}
