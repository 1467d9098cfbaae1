/*
 * Cycles a list of strings through a TextSwitcher, whose two TextViews come from makeView and take
 * their style from the fields set by setText. setTextList copies the strings and shows the first
 * one at once. startAutoScroll queues a message on a main-thread Handler; each handled message
 * advances one text and queues the next after stillTime. stopAutoScroll clears the flag and drops
 * the pending message, which ends the loop.
 */
package com.telletro.app.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * A one-line ticker: shows the texts of setTextList one after another, each sliding in from below,
 * staying for the still time. startAutoScroll may come before any text is set; the ticker then
 * starts with the first text that arrives.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final int FLAG_START_AUTO_SCROLL = 0;

    private float textSize = 12;
    private int padding = 0;
    private int textColor = 0xff000000;
    private long stillTime = 2000;
    private final ArrayList<String> textList = new ArrayList<String>();
    /**
     * Starts at -1 so the first showNext after a new list lands on index 0.
     */
    private int currentId = -1;
    private boolean scrolling;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Re-queuing from here keeps the loop going; stillTime is read on every round, so
            // setTextStillTime changes the next gap without a restart.
            if (msg.what == FLAG_START_AUTO_SCROLL && scrolling) {
                showNext(true);
                sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, stillTime);
            }
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be in place before the switcher needs its two children, which
        // TextSwitcher builds by calling makeView.
        setFactory(this);
        setAnimTime(500);
    }

    /** Text size (sp), padding (px) and colour of the ticker's lines. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // Restyles the children that already exist; children made later get the new values through
        // makeView.
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    /** How long each text stays before the next one slides in (ms). */
    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /** How long a text takes to slide in or out (ms). */
    public void setAnimTime(long animDuration) {
        // Offsets are fractions of the view's own height: the new text rises from one height below
        // while fading in, and the old one leaves one height upward while fading out.
        setInAnimation(slide(1f, 0f, 0f, 1f, animDuration));
        setOutAnimation(slide(0f, -1f, 1f, 0f, animDuration));
    }

    /** Replaces the texts and shows the first one. */
    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        textList.addAll(titles);
        currentId = -1;
        showNext(false);
    }

    public void startAutoScroll() {
        scrolling = true;
        // Dropping any pending message first keeps a second call from running two loops at once.
        handler.removeMessages(FLAG_START_AUTO_SCROLL);
        handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeMessages(FLAG_START_AUTO_SCROLL);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        style(t);
        return t;
    }

    private void style(TextView t) {
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    private void showNext(boolean animate) {
        if (textList.isEmpty()) {
            setCurrentText("");
            return;
        }
        // Wraps around the list; with three texts the index goes 0, 1, 2, 0.
        currentId = (currentId + 1) % textList.size();
        // A single text is set without animation, so it does not slide out and back in as itself.
        if (animate && textList.size() > 1) {
            setText(textList.get(currentId));
        } else {
            setCurrentText(textList.get(currentId));
        }
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha, long duration) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(duration);
        return set;
    }
}
