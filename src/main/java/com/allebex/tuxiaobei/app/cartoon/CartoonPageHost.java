package com.allebex.tuxiaobei.app.cartoon;

import android.util.SparseArray;

import com.allebex.tuxiaobei.app.adapter.TabDataSource;

import java.util.List;

/**
 * Exposes CartoonFragment state to TabPagerAdapter; a position is used as the loadedData key.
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
	public void selectTab(int position) {
		cartoonFragment.loadedData.remove(position) ;
	}

	@Override
	public void addTab(int position, String title) {

		cartoonFragment.loadedData.put(position, title) ;
	}

	@Override
	public boolean isLoading() {

		// True while resumed, and also while paused after a search launch.
		return !cartoonFragment.paused || cartoonFragment.returningFromSearch;
	}

	@Override
	public List getItems() {
		return cartoonFragment.buildTabList();
	}

	@Override
	public int getCount() {
		// Returns the selected tab position, not a tab count.
		return cartoonFragment.currentTab;
	}
	
}
