/*
 * Keeps one child per adapter item. These are rebuilt in onMeasure whenever mDataChanged has been
 * set by setAdapter or by the data observer. onLayout then works out the largest scroll from the
 * summed child widths, and positionChildren places the children left to right, shifted by mOffset.
 * Every touch also goes to a GestureDetector after normal dispatch: a drag moves mOffset directly,
 * a fling runs the Scroller whose positions computeScroll applies frame by frame, and a tap
 * hit-tests the children to fire performItemClick.
 */
package com.telletro.app.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-row list that lays its items out from left to right and scrolls sideways. It holds a
 * view for every item (the lists it shows are short: days, categories). A tap on an item reaches
 * the OnItemClickListener with the item's index in the adapter.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set when the children must be rebuilt from the adapter; fillChildren clears it.
     */
    private boolean mDataChanged;
    /** How far the row is scrolled to the left, in pixels. */
    private int mOffset;
    /**
     * Largest allowed mOffset, worked out in onLayout as content width minus inner width, and
     * never below 0.
     */
    private int mMaxOffset;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * One rect is reused for every tap's hit test, so tapping allocates none.
     */
    private final Rect mRect = new Rect();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            // The layout request leads to onMeasure, which rebuilds the children because of the
            // flag.
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled like a change: the children are rebuilt from whatever the
            // adapter now reports.
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger going down stops a running fling, so the row halts under the touch.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When the drag is more sideways than vertical, the parent (such as a vertical
                // scroll view) is told not to take over the gesture.
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the old x minus the new x, so dragging left raises the offset: with
                // mOffset at 100, a 30px drag to the left asks for 130, which scrollRowTo then
                // clamps.
                scrollRowTo(mOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a rightward fling must lower the offset; the
                // fling is bounded by 0 and mMaxOffset, and y stays 0.
                mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
                // Starts the frame loop in which computeScroll applies the fling.
                ViewCompat.postInvalidateOnAnimation(HorizontalListView.this);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children hold every item in adapter order from index 0, so a child's index is
                // its adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mRect);
                    if (mRect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                // A tap on padding or outside every child reports nothing.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled back to the left edge.
        mOffset = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // this row has no selected item
        return null;
    }

    @Override
    public void setSelection(int position) {
        // this row has no selected item
    }

    /**
     * Makes (or rebinds) one child per adapter item, reusing the old child of each position.
     * Runs in onMeasure: every data change asks for a new layout, which measures first.
     */
    private void fillChildren() {
        // The old children are collected before removal, so each position can hand its previous
        // view to getView as convertView.
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        // The InLayout variants change the children without asking for another layout while
        // measuring.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Position i receives old child i if there was one; old children beyond the new count
            // are dropped.
            View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // A child with no params gets its natural width and the full height of the row.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Index -1 appends, keeping adapter order, and true skips a layout request.
            addViewInLayout(child, -1, lp, true);
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
        }
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int totalWidth = getPaddingLeft() + getPaddingRight();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed width is used exactly; any other width is unspecified, so the child takes
            // its natural width, because the row may be wider than the view.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The content width is bounded by the spec: three 100px children with 10px padding on each
        // side want 320, and an AT_MOST 300 spec gives 300.
        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec),
                resolveSize(maxHeight + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // Content 500 wide in a view 300 wide with no padding gives a maximum of 200; content 200
        // wide gives 0, so it cannot scroll.
        mMaxOffset = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        // Pulls the offset back after the data shrinks or the view grows.
        mOffset = Math.min(mOffset, mMaxOffset);
        positionChildren();
    }

    private void positionChildren() {
        // An offset of 50 puts the first child 50px to the left of the left padding.
        int x = getPaddingLeft() - mOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
        }
        invalidate();
    }

    private void scrollRowTo(int offset) {
        // Clamps the offset to the range 0 to mMaxOffset.
        mOffset = Math.max(0, Math.min(offset, mMaxOffset));
        positionChildren();
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; each frame applies the scroller's x and asks for the next
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollRowTo(mScroller.getCurrX());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first for their own press and click handling, and the detector
        // still sees every event; either one handling it counts.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
