/*
 * Supplies the pages of the listing's image ViewPager, one page per image name in the shared list.
 * Each page loads its picture with Glide from the UeHttpUrl.getImgaes() prefix followed by the
 * name, with a grey shape as placeholder and error image. Tapping a page joins all names back into
 * one comma-separated string and opens ImagePagerActivity at the tapped index.
 */
package com.telletro.app.ui.hourseforannounce;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telletro.app.ui.views.bigphoto.ImagePagerActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.List;

/**
 * Description:图片适配器
 */

public class ImageDeAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> list;

    public ImageDeAdapter(Context context, List<String> list) {
        mContext = context;
        this.list = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // The page count follows the list handed in by the caller, so the list should not change
        // while the pager is showing it.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as its key, so a plain identity
        // check matches a page to its key.
        return view == object;
    }

    /**
     * Removes the same view that instantiateItem added, keeping the pager's children limited to
     * the pages it currently holds.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
    @Override
    public Object instantiateItem(View container, final int position) {
        // The page view is inflated without a parent and then added to the pager directly.
        View view =  mInflater.inflate(R.layout.home_activity_flow_view_item, null);
        ((ViewPager) container).addView(view, 0);
        ImageView img= (ImageView)view.findViewById(R.id.imgView);
        try {
            // The address is the base prefix plus the stored name, for example the prefix followed
            // by "a.jpg".
            Glide.with(mContext)
                    .load(UeHttpUrl.getImgaes()+list.get(position))
                    .asBitmap()
                    .placeholder(R.drawable.shape_job_grey_bg)
                    .error(R.drawable.shape_job_grey_bg)
                    .into((ImageView) view.findViewById(R.id.imgView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String images="";
                // The separator goes only between names, so ["a","b","c"] becomes "a,b,c" with no
                // trailing comma.
                for (int i = 0; i < list.size(); i++) {
                    if(i==list.size()-1){
                        images+=list.get(i);
                    }else{
                        images+=list.get(i)+",";
                    }
                }
                Log.e(">>>>>",images);
                // position is final so the listener can capture it, and it becomes the viewer's
                // starting index.
                imageBrower(position,images);
            }

        });
        return view;
    }
    /**
     * 打开图片查看器
     */
    protected void imageBrower(int position, String urls2) {
        // Passes the joined names as "image_urls" and the tapped index as "image_index".
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }
}
