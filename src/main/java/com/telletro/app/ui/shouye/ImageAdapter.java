/*
 * Turns a list of banners into an endless strip: the count is Integer.MAX_VALUE and every position
 * is folded back into the list by modulo. Each bind reuses or creates a center-cropped ImageView
 * and has Glide load the image host prefix plus the banner's picture path, with a grey shape while
 * loading or on failure.
 */
package com.telletro.app.ui.shouye;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.BusinessModel;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.List;

/**
 * The home banner's pictures for ViewFlow: circular, so the count is huge and position % the
 * number of banners picks the banner; each shows its first picture (images1).
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<BusinessModel> list;

    public ImageAdapter(Context context, List<BusinessModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // The list must hold at least one banner, as the modulo divides by its size; with 3
        // banners, position 7 gives 7 % 3 = 1, the second banner.
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this adapter, which only returns ImageViews, so the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        BusinessModel model = list.get(position % list.size());
        Glide.with(context)
                .load(UeHttpUrl.getImgaes() + model.getImages1())
                .asBitmap()
                .placeholder(R.drawable.shape_job_grey_bg)
                .error(R.drawable.shape_job_grey_bg)
                .into(imageView);
        return imageView;
    }
}
