/*
 * Binds each NoticeModel into a notice_list_item row through a ViewHolder kept in the tag. The
 * notice type is turned into a readable kind by kind, and the message is shown as is. getCount and
 * getItem read the list held by reference.
 */
package com.telletro.app.ui.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.NoticeModel;
import com.telletro.main.R;

import java.util.List;

/**
 * Rows of NoticeActivity: each notice's kind (its type) and its message. The list is the
 * activity's own, so notifyDataSetChanged shows what it has put in.
 */
public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeModel> list;

    public NoticeAdapter(Context context, List<NoticeModel> list) {
        this.context = context;
        this.list = list;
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
        ViewHolder holder;
        if (convertView == null) {
            // The inflater is obtained from the context only when a row must be created; reused
            // rows skip this branch.
            convertView = LayoutInflater.from(context).inflate(R.layout.notice_list_item, parent, false);
            holder = new ViewHolder();
            holder.kind = (TextView) convertView.findViewById(R.id.notice_kind);
            holder.message = (TextView) convertView.findViewById(R.id.notice_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeModel notice = list.get(position);
        // The kind text is recomputed from the type string on every bind, so a change to a
        // notice's type shows after the next refresh.
        holder.kind.setText(kind(notice.getType()));
        holder.message.setText(notice.getMessage());
        return convertView;
    }

    /** The name of a notice type: "1" plain, "2" trip, "3" system, "4" order. */
    private static String kind(String type) {
        // Calling equals on the literal means a null type needs no check: "1".equals(null) is
        // false, so null and any unknown code such as "5" fall through to 消息.
        if ("1".equals(type)) {
            return "普通消息";
        } else if ("2".equals(type)) {
            return "行程消息";
        } else if ("3".equals(type)) {
            return "系统消息";
        } else if ("4".equals(type)) {
            return "订单消息";
        }
        return "消息";
    }

    static class ViewHolder {
        TextView kind;
        TextView message;
    }
}
