/*
 * Feeds a photo grid from a list of TImage objects, ending with an "add" tile unless nine images
 * are present. The list is supplied by the caller and is shared rather than copied, so setList
 * only needs to be called to trigger a redraw. getView draws the tile whose position equals the
 * list size as the add button, and loads every other tile's compressed file with Glide.
 */
package com.telletro.app.ui.moments;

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
 * Function: 图片gridview适配器
 */
public class GridViewAdapter extends BaseAdapter {
    private List<TImage> list = new ArrayList<TImage>();
    private Context mContext;
    private String showAdd = "1";

    public GridViewAdapter() {
        super();
    }

    /**
     * The list must be non-null here, because its size is logged.
     */
    public GridViewAdapter(Context mContext, List<TImage> list, String showAdd) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.showAdd = showAdd;
        Log.e(" 2222 ", list.size() + "");
    }

    public void setList(List<TImage> list) {
        this.list = list;
        notifyDataSetChanged();
        Log.e(" 3333 ", this.list.size() + "");
    }

    /**
     * The count is the number of images plus one for the add tile, except that nine images give
     * exactly nine tiles and no add tile.
     */
    @Override
    public int getCount() {
        Log.e("  ", list.size() + "");
        if (list == null) {
            return 1;
        } else if (list.size() == 9) {
            return 9;
        } else {
            return (list.size() + 1);
        }
    }

    /**
     * With nine images, position p returns item p; otherwise positions 1 to size return item p-1,
     * and position 0 or anything past the list returns null.
     */
    @Override
    public Object getItem(int position) {
        if (list != null && list.size() == 9) {
            return list.get(position);
        }
        if (list != null && (position - 1 >= 0) && position <= list.size()) {
            return list.get(position - 1);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled view's holder when there is one, then draws either the add drawable or
     * the image at the same index.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_published_grida, null);
            holder = new ViewHolder();
            holder.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isShowAddItem(position)) {
            holder.item_grida_image.setImageResource(R.drawable.btn_add_pic);
        } else {
            try {
                Glide.with(mContext)
                        .load(new File(list.get(position).getCompressPath()))
                        .asBitmap()
                        .into(holder.item_grida_image);
                holder.item_grida_image.setBackgroundResource(R.color.bg_gray);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return convertView;
    }

    /**
     * The add tile sits at index size, which is one past the last image.
     */
    private boolean isShowAddItem(int position) {
        int size = list == null ? 0 : list.size();
        return position == size;
    }

    class ViewHolder {
        ImageView item_grida_image;
    }
}
