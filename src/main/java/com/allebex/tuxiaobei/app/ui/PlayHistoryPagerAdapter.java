/*
 * FragmentPagerAdapter that serves the play-history fragments from the list it is given and takes
 * page titles from the activity's tabTitles.
 */
package com.allebex.tuxiaobei.app.ui;

import java.util.List;

class PlayHistoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final PlayHistoryActivity activity;

	private List fragments;

	public PlayHistoryPagerAdapter(PlayHistoryActivity activity, android.support.v4.app.FragmentManager fm,
			List fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		// Returns null for a null or empty list. Otherwise position must be a valid index.
		return fragments == null || fragments.size() == 0 ? null : (android.support.v4.app.Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, which keeps getItem from being asked for a position.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// valueAt reads the title by index, not by key. The modulo wraps positions past the last
		// title; for example, with 2 titles, position 3 reads index 1.
		CharSequence title = (CharSequence) activity.tabTitles.valueAt(position % activity.tabTitles.size());
		return title;
	}
}
