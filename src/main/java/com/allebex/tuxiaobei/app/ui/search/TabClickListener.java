/*
 * Switches the pager to a fixed tab index when a tab title is clicked; PageChangeListener then
 * updates the cursor, the tab colors and the page content.
 */
package com.allebex.tuxiaobei.app.ui.search;

import android.view.View;

/**
 * 搜索页TAB栏点击监听器，点击后设置当前页
 * 
 */
public class TabClickListener implements View.OnClickListener {
	final SearchPagerView pagerView;

	private int tabIndex = 0;

	public TabClickListener(SearchPagerView pagerView, int tabIndex) {
		this.pagerView = pagerView;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		pagerView.pager.setCurrentItem(tabIndex);
	}
}
