package com.allebex.tuxiaobei.app.widget.pulltorefresh;

/**
 * Called when the user pulls the list down to refresh, or when more data should be loaded at the
 * list's end.
 */
public interface PullToRefreshListener {
    void onPullDownToRefresh(PullRefreshLayout refreshView);

    void onPullUpToRefresh(PullRefreshLayout refreshView);
}
