/*
 * Keeps a VideoTabLayout in step with its ViewPager. On each page selection it stores the new
 * index in the layout's selectedIndex. If the layout has tab titles, it then calls loadIfEmpty on
 * the CartoonListFragment cached at that index, when one is present. Scroll callbacks do nothing.
 */
package com.allebex.tuxiaobei.app.widget;

import android.support.v4.view.ViewPager;

import com.allebex.tuxiaobei.app.cartoon.CartoonListFragment;

class PagerPageSelectListener implements ViewPager.OnPageChangeListener {
    final VideoTabLayout tabLayout;

    PagerPageSelectListener(VideoTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.selectedIndex = position;
        if (tabLayout.tabTitles.size() != 0) {
            CartoonListFragment fragment = (CartoonListFragment) tabLayout.adapter.getPageCache().valueAt(tabLayout.selectedIndex);
            if (fragment != null)
                fragment.loadIfEmpty();
        }

    }
}
