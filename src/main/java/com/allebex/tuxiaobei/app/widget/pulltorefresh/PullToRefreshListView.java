/*
 * Wraps a ListView built in code as the refreshable view and supplies the three hooks the base
 * layout needs. Loading more runs through startLoading. It is reached from an upward pull in the
 * base layout or from scroll-state changes with the last item visible, and it moves the footer to
 * LOADING and calls onPullUpToRefresh. Callers end a load with onPullUpRefreshComplete and report
 * the end of data with setHasMoreData(false), which keeps the footer at NO_MORE_DATA.
 */
package com.allebex.tuxiaobei.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh. With scroll load on, reaching the last row while more data
 * exists shows the footer's loading row and asks the listener for the next page.
 */
public class PullToRefreshListView extends PullRefreshLayout implements AbsListView.OnScrollListener {
    private final ListView listView;
    private final LoadingLayout footerLayout;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        // The footer is built even while scroll load is off; it joins the list only through
        // setScrollLoadEnabled.
        footerLayout = new LoadingLayout(context, true);
        setRefreshableView(listView);
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLayout;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        // The footer is added or removed only on a real change, so repeated calls never add it
        // twice. It is added as not selectable.
        if (enabled && !scrollLoadEnabled) {
            listView.addFooterView(footerLayout, null, false);
        } else if (!enabled && scrollLoadEnabled) {
            listView.removeFooterView(footerLayout);
        }
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (!hasMoreData) {
            footerLayout.setState(LoadingLayoutState.NO_MORE_DATA);
        } else if (footerLayout.getState() == LoadingLayoutState.NO_MORE_DATA) {
            footerLayout.setState(LoadingLayoutState.RESET);
        }
    }

    public void onPullUpRefreshComplete() {
        // Only LOADING is cleared, so a NO_MORE_DATA state set during the load is kept.
        if (footerLayout.getState() == LoadingLayoutState.LOADING) {
            footerLayout.setState(LoadingLayoutState.RESET);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = listView.getAdapter();
        // A missing or empty adapter counts as being at the top, so an empty list can still be
        // pulled down.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // The first row must be visible with its top at or below the list's top padding, meaning
        // the list is scrolled fully to the top.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = listView.getAdapter();
        // With no rows there is nothing to load after, so a pull up never starts.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // With a footer added, ListView.getAdapter returns the wrapping adapter, so the count
        // includes the footer row. The last child's bottom must also sit inside the bottom
        // padding.
        return listView.getLastVisiblePosition() >= adapter.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    protected void startLoading() {
        LoadingLayoutState state = footerLayout.getState();
        // These guards make the repeated calls from both triggers harmless while a load runs or
        // after data ends.
        if (!hasMoreData || state == LoadingLayoutState.LOADING || state == LoadingLayoutState.NO_MORE_DATA) {
            return;
        }
        footerLayout.setState(LoadingLayoutState.LOADING);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Adapter adapter = listView.getAdapter();
        // Loading is checked when scrolling stops or a fling starts, and only while the last
        // adapter position is visible.
        if (scrollLoadEnabled && adapter != null && !adapter.isEmpty()
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && listView.getLastVisiblePosition() >= adapter.getCount() - 1) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
