/*
 * Supplies the pager with the search result fragments from the list it was given and takes page
 * titles from the activity's tabTitles.
 */
package com.allebex.tuxiaobei.app.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import com.allebex.tuxiaobei.app.cartoon.SearchResultFragment;

class SearchPagerAdapter extends FragmentPagerAdapter {
    final SearchNewActivity activity;
    private List fragments;

    public SearchPagerAdapter(SearchNewActivity activity, FragmentManager fragmentManager, List fragments) {
        super(fragmentManager);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list yields null; otherwise position must be a valid index.
        return this.fragments != null && this.fragments.size() != 0 ? (SearchResultFragment)this.fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return this.fragments == null?0:this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps by the title count: with 3 titles, position 4 shows title 1; tabTitles must be
        // nonempty.
        return (CharSequence)this.activity.tabTitles.valueAt(position % this.activity.tabTitles.size());
    }
}
