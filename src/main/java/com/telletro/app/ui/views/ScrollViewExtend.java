package com.telletro.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the home page and the house detail screens.
 */
public class ScrollViewExtend extends ScrollView {

    /**
     * Only the two-argument constructor is declared, the one that layout inflation calls.
     */
    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
