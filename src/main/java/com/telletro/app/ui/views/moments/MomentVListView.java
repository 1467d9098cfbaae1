package com.telletro.app.ui.views.moments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.main.R;

/**
 * The moments list: a ListView with a load-more footer (pulling down to refresh is the job of the
 * CustomSwipeRefreshLayout around it). The footer can be taken off (removeFooterView()) and put
 * back (showFooterView()); while it is on and loading more is enabled, a click on it or a scroll
 * that reaches it calls onLoadMore.
 */
public class MomentVListView extends ListView implements AbsListView.OnScrollListener {

    private IXListViewListener mListViewListener;
    private View mFooterView;
    private TextView mFooterHint;
    private boolean mFooterAttached;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private int mScrollState = SCROLL_STATE_IDLE;

    public MomentVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Listens to its own scrolling so it can tell a user's scroll from a layout.
        super.setOnScrollListener(this);
        mFooterView = LayoutInflater.from(context).inflate(R.layout.views_vlistview_footer, this, false);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.views_vlistview_footer_hint);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Not selectable, so a footer click never reaches an OnItemClickListener; its own listener
        // handles it.
        addFooterView(mFooterView, null, false);
        mFooterAttached = true;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Clears a load left running when loading was turned off, so the next scroll to the
            // end can start one.
            mPullLoading = false;
            mFooterHint.setText(R.string.views_vlistview_footer_normal);
            mFooterHint.setVisibility(View.VISIBLE);
        } else {
            mFooterHint.setVisibility(View.GONE);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText(R.string.views_vlistview_footer_normal);
        }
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Used only to tell a user's scroll from a layout. No outside scroll listener is called.
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // only a scroll made by the user that brings the last row (the footer) into view
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Direction is not checked, so any user scroll while the footer is in view starts a
            // load, for example on a short list whose footer always shows.
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // One load at a time, and none while the footer row is off.
        if (!mEnablePullLoad || !mFooterAttached || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText(R.string.views_vlistview_footer_loading);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * This class never calls onRefresh. Call stopLoadMore when a load ends, or the next one cannot
     * start.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
