/*
 * Registers itself as its own scroll listener through the superclass and keeps the caller's
 * listener in a separate field. On each scroll it finds the section of the first visible row, gets
 * or rebinds that section's header from the adapter, measures and lays it out, and works out
 * headerOffset. dispatchDraw paints the rows first and then draws that header at the top, shifted
 * by headerOffset.
 */
package com.telletro.app.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter that keeps the header of the section at the top pinned
 * above the rows; the next section's header pushes it up as it arrives. It listens to its own
 * scrolling and passes each scroll on to the listener set with setOnScrollListener, but only once
 * it has an adapter.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Null when the adapter set is not a SectionedBaseAdapter; then no header is drawn.
     */
    private SectionedBaseAdapter adapter;
    private OnScrollListener onScrollListener;
    /**
     * Never added as a child; it is only measured, laid out and drawn here.
     */
    private View currentHeader;
    /**
     * -1 means none yet, so the first scroll always fetches a header.
     */
    private int currentSection = -1;
    /**
     * Zero or negative: how many pixels the pinned header is pushed up.
     */
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // The superclass call is used because the override below only stores the caller's
        // listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        // Cleared so that no header from the previous adapter is drawn or reused.
        currentHeader = null;
        currentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored; the list's real scroll listener stays this view.
        onScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null && adapter != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null && adapter != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // With no rows there is nothing to pin, and dispatchDraw then draws no header.
        if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
            currentHeader = null;
            return;
        }
        int section = adapter.getSectionForPosition(firstVisibleItem);
        if (section != currentSection || currentHeader == null) {
            // Passing the current header as convertView lets the adapter rebind it instead of
            // inflating a new one when the section changes.
            currentHeader = adapter.getSectionHeaderView(section, currentHeader, this);
            currentSection = section;
        }
        // Measured on every scroll, so its width follows the list's current width.
        measureHeader();
        headerOffset = 0;
        // the first row of the next section pushes the pinned header up
        int next = firstVisibleItem + 1;
        if (next < adapter.getCount() && adapter.isSectionHeader(next) && getChildCount() > 1) {
            int top = getChildAt(1).getTop();
            if (top < currentHeader.getMeasuredHeight()) {
                // A 40px header with the next section's header row at top 25 gives -15, so the
                // pinned header is drawn 15px higher and looks pushed.
                headerOffset = top - currentHeader.getMeasuredHeight();
            }
        }
        invalidate();
    }

    private void measureHeader() {
        ViewGroup.LayoutParams lp = currentHeader.getLayoutParams();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A fixed height in the params is used exactly; otherwise the header takes its natural
        // height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        currentHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // Laid out at 0,0 because dispatchDraw moves the canvas to its place.
        currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (adapter == null || currentHeader == null || getChildCount() == 0) {
            return;
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + headerOffset);
        // Clipping keeps the header from painting outside its own box.
        canvas.clipRect(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        // Restores the canvas so later drawing is not shifted or clipped.
        canvas.restoreToCount(saved);
    }
}
