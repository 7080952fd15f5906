/*
 * Answers TabPagerAdapter's queries from CartoonFragment's live fields and records or drops tab
 * retries in its pendingRetries.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.util.SparseArray;

import com.allebex.tuxiaobei.app.adapter.TabDataSource;

import java.util.List;

/**
 * Exposes CartoonFragment state to TabPagerAdapter; a tab id is used as the pendingRetries key.
 */
class CartoonPageHost implements TabDataSource {

	CartoonFragment cartoonFragment = null;

	CartoonPageHost(CartoonFragment cartoonFrag) {
		cartoonFragment = cartoonFrag;
	}

	@Override
	public SparseArray getTabs() {
		return cartoonFragment.tabTitles;
	}

	@Override
	public void selectTab(int tabId) {
		cartoonFragment.pendingRetries.remove(tabId) ;
	}

	@Override
	public void addTab(int tabId, String title) {

		cartoonFragment.pendingRetries.put(tabId, title) ;
	}

	@Override
	public boolean isLoading() {

		// True while the fragment is resumed, and also while paused after a trip to search that
		// onResume has not yet ended.
		return !cartoonFragment.paused || cartoonFragment.returningFromSearch;
	}

	@Override
	public List getItems() {
		return cartoonFragment.buildTabList();
	}

	@Override
	public int getCount() {
		// Returns the current pager position, e.g. 2 when the third tab is shown.
		return cartoonFragment.currentTab;
	}
	
}
