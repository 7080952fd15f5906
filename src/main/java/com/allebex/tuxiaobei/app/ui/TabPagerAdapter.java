/*
 * Serves a fixed list of fragments to the pager and names each page from the activity's tabTitles.
 */
package com.allebex.tuxiaobei.app.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter
{
    final DownloadManagerActivity activity;
    private List<Fragment> pages = null;

    public TabPagerAdapter(DownloadManagerActivity downloadManagerActivity, FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.activity = downloadManagerActivity;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list gives no fragment, which matches a getCount of 0.
        return (pages == null || pages.size() == 0 ? null : pages.get(position));

    }

    @Override
    public int getCount() {
        return (pages == null ? 0 : pages.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are taken by index in tabTitles' key order and wrap around: with 2 titles,
        // position 3 gets index 1.
        return (CharSequence) activity.tabTitles.valueAt(position % activity.tabTitles.size());
    }
}
