/*
 * Keeps one child, the adapter's view at mCurrent, which setSelection rebuilds whenever the
 * position or the data changes; the child is sized to fill this view. The position moves through
 * mFlow on the main-thread handler, which repeats every mTimeSpan ms while mAutoFlow is set. It
 * also moves on a horizontal fling, on setAdapter and on a data change. Each move tells the
 * indicator to fill dot mCurrent % mSideBuffer.
 */
package com.telletro.app.ui.views.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * The home page's banner carousel: shows one view of its adapter at a time, moves to the next
 * every setTimeSpan milliseconds once startAutoFlowTimer was called, and to the next or the
 * previous one on a horizontal fling.
 * <p>
 * The adapter is the circular kind (ImageAdapter): a huge count, item = position % the real
 * number of items. setmSideBuffer gives that real number, so the indicator shows one dot per
 * item and marks position % it.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter mAdapter;
    private int mCurrent;
    private int mSideBuffer = 1;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private CircleFlowIndicator mIndicator;
    private View mCurrentView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector mGestures;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilds the current view from the changed data; the clamp in setSelection pulls
            // mCurrent back if the count shrank.
            setSelection(mCurrent);
        }
    };

    private final Runnable mFlow = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                setSelection(mCurrent + 1);
            }
            // This reposts even when nothing could move, so the cycle ends only through
            // removeCallbacks in restartTimer or onDetachedFromWindow.
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Skips a fling that has no start event, and one that moved more vertically than
                // horizontally.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // A negative velocityX is a leftward swipe, which shows the next item; at position
                // 0 a rightward swipe stays on 0 through the clamp.
                setSelection(velocityX < 0 ? mCurrent + 1 : mCurrent - 1);
                // Restarting makes the next automatic step wait a full mTimeSpan after the fling.
                restartTimer();
                return true;
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        setSelection(0);
    }

    /** The number of real items: the indicator's dots. */
    public void setmSideBuffer(int sideBuffer) {
        // Kept at least 1, so mCurrent % mSideBuffer never divides by zero; with 4 real items and
        // mCurrent 10, dot index 2 is filled.
        mSideBuffer = Math.max(1, sideBuffer);
        if (mIndicator != null) {
            mIndicator.onSwitched(mCurrent % mSideBuffer, mSideBuffer);
        }
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        mIndicator.onSwitched(mCurrent % mSideBuffer, mSideBuffer);
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        restartTimer();
    }

    @Override
    public View getSelectedView() {
        return mCurrentView;
    }

    @Override
    public void setSelection(int position) {
        // Removing and adding in layout leaves one requestLayout below, not a layout pass per
        // change.
        removeAllViewsInLayout();
        mCurrentView = null;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            requestLayout();
            return;
        }
        // The empty case has already returned, so the upper bound count - 1 is at least 0.
        mCurrent = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        mCurrentView = mAdapter.getView(mCurrent, null, this);
        addViewInLayout(mCurrentView, 0, generateDefaultLayoutParams(), true);
        requestLayout();
        invalidate();
        if (mIndicator != null) {
            mIndicator.onSwitched(mCurrent % mSideBuffer, mSideBuffer);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCurrentView != null) {
            mCurrentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mCurrentView != null) {
            mCurrentView.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before the children, so a fling is seen even over a
        // child that handles touches.
        mGestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this view when no child
        // takes it, so the detector sees a whole fling.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle so the handler does not keep rebuilding a detached view;
        // onAttachedToWindow restarts it if auto flow is on.
        mHandler.removeCallbacks(mFlow);
        super.onDetachedFromWindow();
    }

    private void restartTimer() {
        // Removing first keeps at most one mFlow pending.
        mHandler.removeCallbacks(mFlow);
        if (mAutoFlow) {
            mHandler.postDelayed(mFlow, mTimeSpan);
        }
    }
}
