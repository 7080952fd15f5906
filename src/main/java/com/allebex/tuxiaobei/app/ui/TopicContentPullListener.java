package com.allebex.tuxiaobei.app.ui;

import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullRefreshLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListener;

/**
 * Maps pull gestures to loads. Pull down sets type 5 and page 1, and pull up sets type 6 and the
 * next page.
 */
class TopicContentPullListener implements PullToRefreshListener {
    final TopicContentActivity activity;

    TopicContentPullListener(TopicContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout refreshLayout) {
        // pull down: reload from the first page
        activity.loadMode = 5;
        activity.curPage = 1;
        activity.loadMore = false;
        // A refresh turns paging back on if an empty page had ended it, and resets the footer.
        if (!activity.hasMore) {
            activity.hasMore = true;
            activity.listView.getFooterLoadingLayout().setState(LoadingLayoutState.RESET);
        }
        // loadMore is false at this point, so the response replaces items instead of appending.
        activity.loadContent(activity.pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout refreshLayout) {
        // pull up: load the next page
        activity.loadMode = 6;
        // Once an empty page has cleared hasMore, a pull up only reports no more data and
        // sends no request.
        if (activity.hasMore) {
            activity.curPage++;
            activity.listView.setHasMoreData(true);
            activity.loadMore = true;
            activity.loadContent(activity.pageIndex);
        } else {
            activity.listView.setHasMoreData(false);
        }
    }
}
