/*
 * Turns pull gestures on the search list into loads on SearchResultFragment. Without a keyword,
 * both directions just end the animation and empty the list. Pull-down starts again from page one,
 * and pull-up asks for the next page only while hasMore is set. loadMode records the direction so
 * the offline path in loadPage can end the right animation.
 */
package com.allebex.tuxiaobei.app.cartoon;

import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullRefreshLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListener;

class RefreshListener implements PullToRefreshListener {
	private final SearchResultFragment owner;

	RefreshListener(SearchResultFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullRefreshLayout refreshLayout) {
		// 如果当前关键词为null，表示用户尚未搜索任何关键词，就不再执行下拉刷新操作
		if ((owner.keyword == null) || (owner.keyword.length() == 0)) {
			owner.refreshListView.onPullDownRefreshComplete();
			owner.items.clear();
			owner.adapter.setItems(owner.items);
			return;
		}
		owner.loadMode = 5;
		// From page 0, loadData(false) asks for page 1 again and keeps the rows shown until it comes.
		owner.page = 0;
		owner.loadingMore = false;
		// Once results ran out, the footer stayed in its end state; a refresh starts paging over,
		// so the footer is reset.
		if (!owner.hasMore) {
			owner.hasMore = true;
			owner.refreshListView.getFooterLoadingLayout().setState(LoadingLayoutState.RESET);
		}
		owner.loadData(false);
	}

	@Override
	public void onPullUpToRefresh(PullRefreshLayout refreshLayout) {
		// 如果当前关键词为null，表示用户尚未搜索任何关键词，就不再执行上拉加载操作
		if ((owner.keyword == null) || (owner.keyword.length() == 0)) {
			owner.refreshListView.onPullUpRefreshComplete();
			owner.items.clear();
			owner.adapter.setItems(owner.items);
			return;
		}

		// Set before the hasMore check, so it is recorded even when no request follows.
		owner.loadMode = 6;
		if (owner.hasMore) {
			owner.refreshListView.setHasMoreData(true);
			owner.loadingMore = true;
			owner.loadData(false);
		} else {
			owner.refreshListView.setHasMoreData(false);
		}
	}
}
