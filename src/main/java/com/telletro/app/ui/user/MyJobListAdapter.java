/*
 * Binds WantedjobModel entries to rows inflated from joblist_items, reading straight from the list
 * it was given, so the owning activity's changes appear after notifyDataSetChanged. Views are
 * looked up once per inflated row and cached in a ViewHolder stored as the row's tag, so recycled
 * rows skip the findViewById calls.
 */
package com.telletro.app.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.WantedjobModel;
import com.telletro.app.utils.DateTools;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class MyJobListAdapter extends BaseAdapter {
    List<WantedjobModel> list = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public MyJobListAdapter(Context context, List<WantedjobModel> data) {
        this.context = context;
        // Keeps the caller's list object itself, replacing the empty list from the field
        // initializer, so the adapter always sees the activity's current contents.
        list = data;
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
        // Every row reports id 0, so click handlers must work from the position, not the id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        WantedjobModel wantedjobModel = list.get(position);
        // A null convertView means no recycled row is available; otherwise the cached holder is
        // reused and the texts set below overwrite what the row showed before.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.joblist_items, parent,
                    false);
            holder.job_title = convertView.findViewById(R.id.job_title);
            holder.job_money = convertView.findViewById(R.id.job_money);
            holder.time = convertView.findViewById(R.id.time);
            holder.eatbuzhu = convertView.findViewById(R.id.eatbuzhu);
            holder.buzhu = convertView.findViewById(R.id.buzhu);
            holder.parttimejob = convertView.findViewById(R.id.parttimejob);
            holder.companyName = convertView.findViewById(R.id.companyName);
            holder.companyAddress = convertView
                    .findViewById(R.id.companyAddress);
            holder.sex = convertView.findViewById(R.id.sex);
            holder.pname = convertView.findViewById(R.id.pname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.job_title.setText(wantedjobModel.getTitle());
        holder.eatbuzhu.setText(wantedjobModel.getAge());
        holder.sex.setText(" " + wantedjobModel.getSex() + " ");
        holder.pname.setText(wantedjobModel.getPersonName());

        // createTime is first passed through DateTools.formatCommentTime and the result is then
        // shown in yyyy-MM-dd HH:mm form.
        holder.time.setText(DateTools.showTime(
                DateTools.formatCommentTime(wantedjobModel.getCreateTime()),
                "yyyy-MM-dd HH:mm"));
        // A partTimeJob of 1 is labelled full-time with a per-month rate; any other value,
        // including 2, is labelled part-time with a per-day rate.
        if (wantedjobModel.getPartTimeJob() == 1) {
            holder.parttimejob.setText("全职");
            holder.job_money.setText(wantedjobModel.getJobMoney() + "/每月");
        } else {
            holder.parttimejob.setText("兼职");
            holder.job_money.setText(wantedjobModel.getJobMoney() + "/每天");
        }
        // The self-introduction label and the entry's content are joined with a CRLF, so the
        // content starts on its own line.
        holder.companyName.setText("自我介绍：\r\n" + wantedjobModel.getContent());
        return convertView;
    }

    public static class ViewHolder {
        TextView job_title;
        TextView job_money;
        TextView time;
        TextView eatbuzhu;
        TextView buzhu;
        TextView parttimejob;
        TextView companyName;
        TextView sex;
        TextView pname;
        TextView companyAddress;
    }

}
