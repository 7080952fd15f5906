/*
 * Turns the list's pull gestures into fragment loads and sets refreshMode, which the no-network
 * path in loadUrl uses to choose the indicator to stop.
 */
package com.allebex.tuxiaobei.app.cartoon;

import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullRefreshLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListener;

/**
 * Pull-to-refresh listener for the cartoon list.
 * Dispatches pull-from-start and pull-up-to-load events
 * to the parent fragment.
 */
class CartoonTabRefreshListener implements PullToRefreshListener {
    private final CartoonTabFragment owner;

    CartoonTabRefreshListener(CartoonTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout view) {
        owner.refreshMode = 5;
        // pageNo 0 with the same subject makes loadSubject step to page 1, and loadingMore false
        // makes the result replace the list.
        owner.pageNo = 0;
        owner.loadingMore = false;
        if (!owner.hasMoreData) {
            owner.hasMoreData = true;
            owner.pullListView.getFooterLoadingLayout().setState(LoadingLayoutState.RESET);
        }
        owner.loadSubject(owner.subjectNo);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout view) {
        owner.refreshMode = 6;
        // After a page has come back empty, further pull-ups send no request and only keep the
        // footer in its no-more-data state.
        if (owner.hasMoreData) {
            owner.pullListView.setHasMoreData(true);
            owner.loadingMore = true;
            owner.loadSubject(owner.subjectNo);
        } else {
            owner.pullListView.setHasMoreData(false);
        }
    }
}
