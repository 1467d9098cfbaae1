/*
 * Backs a grid of picked TImage photos that are loaded from their local compressed files. An "add
 * picture" cell follows the last photo until nine photos are held. getCount and isShowAddItem
 * together decide the layout: with three photos there are four cells and position 3 is the add
 * cell. With nine photos there are nine cells and no add cell. setList swaps in a new list and
 * redraws the grid.
 */
package com.telletro.app.ui.hourseforannounce;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.telletro.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：图片列表显示的adapter
 */
public class ShowPhotoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list so that an adapter built with the no-argument constructor reports
     * one cell, the add cell.
     */
    private List<TImage> list = new ArrayList<>();

    private String showAdd="1";

    public ShowPhotoAdapter() {
    }

    public ShowPhotoAdapter(Context mContext, List<TImage> list,String showAdd) {
        this.mContext = mContext;
        this.list = list;
        this.showAdd=showAdd;
        Log.e(" 2222 ",list.size()+"");
    }

    /**
     * 功能：list集合发生变化通知显示
     */
    public void setList(List<TImage> list)
    {
        // The reference is replaced rather than copied, so later changes the caller makes to that
        // list also show in the grid.
        this.list = list;
        notifyDataSetChanged();
        Log.e(" 3333 ",list.size()+"");
    }

    @Override
    public int getCount() {
        // null gives 1, exactly nine photos gives 9 (the add cell is dropped), and any other size
        // gives size + 1.
        int size = 1;
        Log.e("  ",list.size()+"");
        if (list == null)
        {
            size =1;
        }
        else
        {
            if (list.size() == 9)
            {
                size = 9;
            } else
                {
                size = list.size() + 1;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        // With nine photos, position i maps to entry i. Otherwise, positions 1 through size map to
        // entry i - 1, and any other position returns null.
        return list!=null&&list.size()==9?list.get(i):(list!=null&&i-1>=0&&i<=list.size())?list.get(i-1):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled cells keep their ViewHolder in the view tag, so findViewById runs only once for
        // each new cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, null);
            holder = new ViewHolder();
            holder.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The add cell is the position just past the last photo, so with three photos position 3
        // shows the add button.
        if (isShowAddItem(i)) {
            holder.item_grida_image.setImageResource(R.drawable.btn_add_pic);
        } else {
            if (list!=null) {
                try {
                    // Loads the local compressed file, not the original, so the grid shows the
                    // smaller copy.
                    Glide.with(mContext)
                            .load(new File(list.get(i).getCompressPath()))
                            .asBitmap()
                            .placeholder(R.drawable.shape_job_grey_bg)
                            .error(R.drawable.shape_job_grey_bg)
                            .into(holder.item_grida_image);
                    holder.item_grida_image.setBackgroundResource(R.color.bg_gray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }




    /**
     * A null list counts as zero photos, so position 0 becomes the add cell. With nine photos no
     * position in 0 to 8 equals 9, so no add cell is shown.
     */
    private boolean isShowAddItem(int position) {
        int size = list == null ? 0 : list.size();
        return position == size;
    }

    class ViewHolder {
        ImageView item_grida_image;
    }
}
