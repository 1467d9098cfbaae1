package com.telletro.app.ui.views.moments;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The moments list's pull-to-refresh: the support SwipeRefreshLayout, whose spinner shows a
 * CustomProgressDrawable (the moments refresh icon, turning while a refresh runs).
 * Its OnRefreshListener is SwipeRefreshLayout's.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private CustomProgressDrawable mProgress;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable in the spinner's circle (the first child SwipeRefreshLayout adds). */
    public void setProgressView(CustomProgressDrawable drawable) {
        mProgress = drawable;
        ((ImageView) getChildAt(0)).setImageDrawable(drawable);
    }

    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        // Wrapped so a swipe, which does not go through setRefreshing, also starts the icon. The
        // given listener is called without a null check.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mProgress != null) {
                    mProgress.start();
                }
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // A refresh started or ended from code turns or halts the icon as well.
        super.setRefreshing(refreshing);
        if (mProgress != null) {
            if (refreshing) {
                mProgress.start();
            } else {
                mProgress.stop();
            }
        }
    }
}
