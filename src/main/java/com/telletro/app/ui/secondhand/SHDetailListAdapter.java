/*
 * Binds each image name in the caller's list to an sh_detail_image_item row. The name is joined to
 * UeHttpUrl.getImgaes(), and Glide loads the result as a bitmap into the row's ImageView.
 */
package com.telletro.app.ui.secondhand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.List;

/**
 * Rows of ShDetaileActivity below its header: one photo of the post a row, loaded from the stored
 * image name.
 */
public class SHDetailListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<String> list;

    public SHDetailListAdapter(Context context, List<String> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sh_detail_image_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.sh_detail_image);
        // The URL is plain concatenation, so the names must already fit after getImgaes(). The
        // same grey shape serves as both placeholder and error image, and Glide's into replaces
        // any earlier request on a recycled view.
        Glide.with(context).load(UeHttpUrl.getImgaes() + list.get(position)).asBitmap()
                .placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(image);
        return convertView;
    }
}
