/*
 * Keeps SearchNewActivity's currentTab in step with the pager and refreshes the newly selected
 * tab: its fragment reruns the stored searchText, or clears its results when no text has been
 * searched. Scroll callbacks are ignored.
 */
package com.allebex.tuxiaobei.app.ui;

import android.support.v4.view.ViewPager;

import com.allebex.tuxiaobei.app.cartoon.SearchResultFragment;

public class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchNewActivity activity;

    public SearchPageChangeListener(SearchNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Set first, because the lookups below index fragments by it.
        this.activity.currentTab = position;
        if(this.activity.searchText != null && this.activity.searchText.length() != 0) {
            ((SearchResultFragment)this.activity.fragments.get(this.activity.currentTab)).search(this.activity.searchText);
        } else {
            ((SearchResultFragment)this.activity.fragments.get(this.activity.currentTab)).clearResults();
        }

    }
}
