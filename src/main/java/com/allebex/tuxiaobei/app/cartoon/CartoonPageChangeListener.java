/*
 * Keeps CartoonFragment.currentTab equal to the selected pager position; scroll events are
 * ignored.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.support.v4.view.ViewPager;

class CartoonPageChangeListener implements ViewPager.OnPageChangeListener {

	CartoonFragment cartoon;

	CartoonPageChangeListener(CartoonFragment master) {

		cartoon = master;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {

		// Stores a position, which the search button turns into a tab id.
		cartoon.currentTab = pos;
	}

}
