/*
 * Turns pull gestures on refreshListView into page loads through loadListPage for the current
 * categoryIndex. A pull down reloads page 1 in replace mode and re-enables loading more. A pull up
 * asks for the next page in append mode only while hasMore is true. VideoPageJsonHandler and
 * HomeMessageHandler read isLoadMore and hasMore again.
 */
package com.allebex.tuxiaobei.app.ui;

import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullRefreshLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListener;

class PullRefreshListener implements PullToRefreshListener {
    final HomeActivity activity;

    PullRefreshListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout pullRefreshLayout) {
        activity.loadMode = 5;
        activity.curPage = 1;
        activity.isLoadMore = false;
        if (!activity.hasMore) {
            activity.hasMore = true;
            activity.refreshListView.getFooterLoadingLayout().setState(LoadingLayoutState.RESET);
        }
        activity.loadListPage(activity.categoryIndex);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout pullRefreshLayout) {
        activity.loadMode = 6;
        if (activity.hasMore) {
            activity.curPage = activity.curPage + 1;
            activity.refreshListView.setHasMoreData(true);
            activity.isLoadMore = true;
            activity.loadListPage(activity.categoryIndex);
            return;
        }
        // With no more pages nothing is requested, and the footer is told there is no more data.
        activity.refreshListView.setHasMoreData(false);
    }
}
