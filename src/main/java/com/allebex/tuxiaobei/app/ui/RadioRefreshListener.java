/*
 * Turns pull gestures on the radio list into reloads. Pull-down resets paging to page 0 and
 * reloads the subject; pull-up requests the next page only while hasMore is set.
 */
package com.allebex.tuxiaobei.app.ui;

import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullRefreshLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListener;

/**
 * 电台列表下拉刷新、上拉加载监听器
 * @Title: RadioRefreshListener.java
 */
class RadioRefreshListener implements PullToRefreshListener {
	final RadioActivity activity;

	RadioRefreshListener(RadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullRefreshLayout view) {
		activity.loadState=5;
		activity.pageNumber = 0;
		activity.loadMore = false;
		// A refresh restores hasMore and resets the footer, because a fresh list may have more
		// pages again.
		if(!activity.hasMore){
			activity.hasMore=true;
			activity.pullListView.getFooterLoadingLayout().setState(LoadingLayoutState.RESET);
		}
		activity.selectSubject(activity.subjectId);
	}

	@Override
	public void onPullUpToRefresh(PullRefreshLayout view) {
		activity.loadState=6;
		if (activity.hasMore) {
			activity.pullListView.setHasMoreData(true);
			activity.loadMore = true;
			activity.selectSubject(activity.subjectId);
		}else{
			activity.pullListView.setHasMoreData(false);
		}
	}
}
