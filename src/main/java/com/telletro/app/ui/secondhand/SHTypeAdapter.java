/*
 * Feeds a list view from a list of strings: each bind inflates the row layout only when no
 * recycled row is offered, then sets that row's single text view to the string at the position.
 */
package com.telletro.app.ui.secondhand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.main.R;

import java.util.List;

/**
 * Rows of SHTypeActivity: one second-hand category label a row.
 */
public class SHTypeAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference; after changing its contents a caller must call notifyDataSetChanged for
     * the rows to follow.
     */
    List<String> list;

    public SHTypeAdapter(Context context, List<String> list) {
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
        // The position is the id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shtype_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.shtype_name)).setText(list.get(position));
        return convertView;
    }
}
