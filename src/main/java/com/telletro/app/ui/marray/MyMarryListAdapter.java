/*
 * Binds each MarrayModel to a my_marray_list_item row through a ViewHolder kept in the view's tag.
 * Each row shows the nickname, a combined sex-and-age line, the ismarry text and a formatted
 * creation time.
 */
package com.telletro.app.ui.marray;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.MarrayModel;
import com.telletro.app.utils.DateTools;
import com.telletro.main.R;

import java.util.List;

/**
 * Renders the user's own MarrayModel rows; holds the caller's list rather than a copy.
 */
public class MyMarryListAdapter extends BaseAdapter {
    List<MarrayModel> list;
    LayoutInflater inflater;

    public MyMarryListAdapter(Context context, List<MarrayModel> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created once per inflated row and fetched from the tag on reuse, so
        // findViewById runs only when a row is first made.
        ViewHolder holder;
        MarrayModel item = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_marray_list_item, parent, false);
            holder.nickName = convertView.findViewById(R.id.nickName);
            holder.sex = convertView.findViewById(R.id.sex);
            holder.ismarry = convertView.findViewById(R.id.ismarry);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nickName.setText(item.getNickName());
        // Sex and age are joined with a space and the 岁 suffix: sex 男 with age 25 shows "男 25岁". A
        // null part shows as the text null.
        holder.sex.setText(item.getSex() + " " + item.getAdvertisesAge() + "岁");
        holder.ismarry.setText(item.getIsmarry());
        // createTime is first converted by DateTools.formatCommentTime, then DateTools.showTime
        // renders it with the yyyy-MM-dd HH:mm pattern.
        holder.time.setText(DateTools.showTime(DateTools.formatCommentTime(item.getCreateTime()), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    static class ViewHolder {
        TextView nickName, sex, ismarry, time;
    }
}
