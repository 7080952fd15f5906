/*
 * Feeds the fixed list of result-page views to the ViewPager, adding a view when its page is
 * instantiated and removing it when destroyed. Each page view is itself the key object, so
 * isViewFromObject compares by identity.
 */
package com.allebex.tuxiaobei.app.ui.search;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

/**
 * ViewPager的数据源，
 * 实例化最后一个页面时加载视频页面的热词
 */
public class PageListAdapter extends PagerAdapter {
    public List pages;
    final SearchPagerView owner;

    public PageListAdapter(SearchPagerView pagerView, List pageList) {
        owner = pagerView;
        pages = pageList;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView((View) pages.get(position), 0);
        // With two pages the last one is the music page; every time it is instantiated, the video
        // page requests hotwords with request type 10.
        if (position == pages.size() - 1) {
            owner.videoPage.loadHotwords(10);
        }
        return pages.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        viewPager.removeView((View) pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void finishUpdate(View container) {
    }
}
