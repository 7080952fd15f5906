/*
 * Pull handlers for the list fragment: they set refreshMode and the paging flags on the owner,
 * then call loadPage with its current tabId.
 */
package com.allebex.tuxiaobei.app.cartoon;

import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullRefreshLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListener;

class CartoonRefreshListener implements PullToRefreshListener {

    final CartoonListFragment owner;

    CartoonRefreshListener(CartoonListFragment cartoonListFragment) {
        this.owner = cartoonListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshLayout refreshView) {
        owner.refreshMode = 5;
        // pageNumber 0 makes the same-tab branch of loadPage increment it to 1, so a pull-down
        // refetches the first page.
        owner.pageNumber = 0;
        owner.loadingMore = false;
        // A footer left in the no-more-data state is reset, since the list starts over.
        if (!owner.hasMoreData) {
            owner.hasMoreData = true;
            owner.pullListView.getFooterLoadingLayout().setState(
                    LoadingLayoutState.RESET);
        }
        owner.loadPage(owner.tabId);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshLayout refreshView) {
        owner.refreshMode = 6;
        // Past the last page no request is made, and the list is told there is no more data.
        if (owner.hasMoreData) {
            owner.pullListView.setHasMoreData(true);
            owner.loadingMore = true;
            owner.loadPage(owner.tabId);
        } else {
            owner.pullListView.setHasMoreData(false);
        }
    }
}
