package com.telletro.app.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home screen's page holder: pages change only through setCurrentItem (the footer tabs),
 * never by swiping.
 */
public class ShouYeViewPager extends ViewPager {

    public ShouYeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent stops swipes from turning pages, and touches
        // still reach the pages' children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
