package com.allebex.tuxiaobei.app.ui;

import java.util.List;

import com.allebex.tuxiaobei.app.cartoon.SearchResultFragment;

/**
 * Pager adapter over the search result fragments, one per tab.
 */
class SearchPagerAdapter extends android.support.v4.app.am {
    final SearchNewActivity activity;
    private List fragments;

    public SearchPagerAdapter(SearchNewActivity activity, android.support.v4.app.ab fragmentManager, List fragments) {
        super(fragmentManager);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public android.support.v4.app.p a(int position) {
        // A null or empty list returns null instead of indexing.
        return this.fragments != null && this.fragments.size() != 0 ? (SearchResultFragment)this.fragments.get(position) : null;
    }

    @Override
    public int b() {
        return this.fragments == null?0:this.fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        // Titles wrap by modulo: with 3 titles, position 4 gets index 1; an empty tabTitles throws
        // ArithmeticException.
        return (CharSequence)this.activity.tabTitles.valueAt(position % this.activity.tabTitles.size());
    }
}
