/*
 * Turns finger drags at the top of the list into a taller header, and turns scrolling to the end
 * into load-more requests. onTouchEvent tracks the last raw Y and grows or shrinks the header
 * content by the drag. On release it either starts a refresh or lets the header spring back, while
 * onScroll watches for the footer coming into view. mPullRefreshing and mPullLoading mark a
 * request in flight until stopRefresh or stopLoadMore clears them, and a load never starts during
 * a refresh.
 */
package com.telletro.app.ui.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.main.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer.
 * <p>
 * The header is always the one row at position 0, so item positions given to an
 * OnItemClickListener are the data index plus one. The footer can be taken off
 * (removeFooterView()) and put back (showFooterView()); while it is on and loading more is
 * enabled, a click on it or a scroll that reaches it calls onLoadMore.
 * <p>
 * The view listens to its own scrolling; a listener set with setOnScrollListener is kept and
 * called after it.
 */
public class VListView extends ListView implements AbsListView.OnScrollListener {

    /** The header grows by the finger's move divided by this. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * The outside listener, called after this view's own handling; the listener registered on the
     * ListView itself is this view.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private View mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Both the height past which a release starts a refresh and the height the header keeps while
     * refreshing.
     */
    private int mHeaderHeight;

    private View mFooterView;
    private TextView mFooterHint;
    /**
     * Tracks whether mFooterView is in the list, so adding and removing each happen only once.
     */
    private boolean mFooterAttached;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;

    private float mLastY = -1;
    /**
     * Direction of the last non-zero move, read by onScroll; a still finger keeps the previous
     * value.
     */
    private boolean mMovingUp;
    private int mScrollState = SCROLL_STATE_IDLE;

    public VListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses super's setter, because this class's override only stores the outside listener.
        super.setOnScrollListener(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against this list for its layout params but not attached; the header is added
        // as an unselectable row afterwards.
        mHeaderView = inflater.inflate(R.layout.views_vlistview_header, this, false);
        mHeaderContent = mHeaderView.findViewById(R.id.views_vlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.views_vlistview_header_hint);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.views_vlistview_header_time);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.views_vlistview_header_height);
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.views_vlistview_footer, this, false);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.views_vlistview_footer_hint);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        mFooterAttached = true;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the hint and time while the header content keeps its height.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooterHint.setText(R.string.views_vlistview_footer_normal);
            mFooterHint.setVisibility(View.VISIBLE);
        } else {
            // Only the hint is hidden; the footer row stays in the list.
            mFooterHint.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText(R.string.views_vlistview_header_normal);
            // The flag is cleared before the reset, so the header collapses to 0 rather than
            // staying at mHeaderHeight.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText(R.string.views_vlistview_footer_normal);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /** Takes the footer row off the list; loading more stops until showFooterView(). */
    public void removeFooterView() {
        if (mFooterAttached) {
            removeFooterView(mFooterView);
            mFooterAttached = false;
        }
    }

    /** Puts the footer row back at the end of the list. */
    public void showFooterView() {
        if (!mFooterAttached) {
            addFooterView(mFooterView, null, false);
            mFooterAttached = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the down event never reached here, the first move starts from its own position,
        // giving a delta of 0 instead of a jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (deltaY != 0) {
                    mMovingUp = deltaY < 0;
                }
                // While the header row is the first visible row, a downward drag grows the header,
                // and an upward drag shrinks it as long as it has any height.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    // Damped: a 90 px drag adds 50 px to the header.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and any other action end the drag.
            default:
                mLastY = -1;
                if (getVisibleHeaderHeight() > 0) {
                    // With mHeaderHeight 60 and no refresh running, a release at 75 starts a
                    // refresh and keeps 60 px showing, while a release at 50 only collapses the
                    // header.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getVisibleHeaderHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText(R.string.views_vlistview_header_loading);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept so onScroll can ignore calls made while the list is idle.
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // only a scroll made by the user, towards the end, that brings the last row (the footer)
        // into view; layouts and pulls on the header load nothing
        if (mScrollState != SCROLL_STATE_IDLE && mMovingUp
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoadMore() {
        // A call during a load or refresh, with load-more off or with the footer removed, does
        // nothing, so onLoadMore is not repeated.
        if (!mEnablePullLoad || !mFooterAttached || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText(R.string.views_vlistview_footer_loading);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getVisibleHeaderHeight() {
        // The layout-params height reflects a change at once, before the next layout pass.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Held at 0 or more, so dragging up past zero leaves the header closed.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
        if (!mPullRefreshing) {
            // The hint switches to ready above mHeaderHeight, and stays unchanged while a refresh
            // runs.
            mHeaderHint.setText(getVisibleHeaderHeight() > mHeaderHeight
                    ? R.string.views_vlistview_header_ready : R.string.views_vlistview_header_normal);
        }
        // Keeps the list pinned to its first row while the header changes height.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        setVisibleHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
