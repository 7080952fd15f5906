/*
 * Maps pull gestures on a result list to searches with the page's last keyword. Pulling down
 * restarts at page 1; pulling up asks for the next page only while the page still expects more
 * data.
 */
package com.allebex.tuxiaobei.app.ui.search;

import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullRefreshLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListener;

/**
 * 搜索结果列表刷新事件监听器
 * 
 */
class ResultRefreshListener implements PullToRefreshListener {
  final SearchResultView view;

  ResultRefreshListener(SearchResultView searchResultView) {
    this.view = searchResultView;
  }

@Override
public void onPullDownToRefresh(PullRefreshLayout view) {
	this.view.curPage = 1;
	this.view.loadingMore = false;
	this.view.search(this.view.keyword, 11, false);
}

@Override
public void onPullUpToRefresh(PullRefreshLayout view) {
	if (this.view.hasMoreData) {
		// The counter is raised before the request, so with curPage 2 the next request asks for
		// curPage 3.
		this.view.curPage += 1;
        this.view.refreshList.setHasMoreData(true);
        this.view.loadingMore = true;
        this.view.search(this.view.keyword, 11, true);
	}else{
        this.view.refreshList.setHasMoreData(false);
   }
}
}
