/*
 * Shows a set of remote images in a ViewPager. onCreate splits the name list from the intent. The
 * adapter builds one ImageView per page when the pager asks for it and loads it through Glide from
 * the image base address plus the name. A page listener and one explicit call keep the "n/N" text
 * in step with the current page.
 */
package com.telletro.app.ui.views.bigphoto;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

/**
 * Full-screen viewer of a post's pictures: one page per image, swiped sideways, with "n/N" below.
 * Extras: "image_urls", the image names joined by commas (relative to UeHttpUrl.getImgaes()),
 * and "image_index", the page to open on.
 */
public class ImagePagerActivity extends UeBaseActivity {

    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Read by both the adapter and showIndicator, so it is filled before the adapter is set.
     */
    private String[] images;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.views_image_pager);
        hiddenHeader();
        hiddenFooter();

        // "a.jpg,b.jpg" gives two pages; the index extra defaults to the first page.
        images = getIntent().getStringExtra(EXTRA_IMAGE_URLS).split(",");
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        ViewPager pager = (ViewPager) findViewById(R.id.views_image_pager);
        indicator = (TextView) findViewById(R.id.views_image_pager_indicator);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(ImagePagerActivity.this)
                        .load(UeHttpUrl.getImgaes() + images[position])
                        .into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // setCurrentItem clamps an out-of-range index, and onPageSelected does not fire when that
        // index is already current, so the text is set from getCurrentItem directly; index 2 of
        // five images shows "3/5".
        pager.setCurrentItem(index);
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        indicator.setText((position + 1) + "/" + images.length);
    }
}
