/*
 * Keeps the tab bar and the two result pages in step when the pager changes page. It slides the
 * cursor, recolors the tabs and records the current tab. It then either reruns the typed search in
 * the newly shown page or shows that page's hotwords.
 */
package com.allebex.tuxiaobei.app.ui.search;

import android.support.v4.view.ViewPager;

import com.allebex.tuxiaobei.app.R;

/**
 * 页面切换监听器
 *
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchPagerView pagerView;

    public PageChangeListener(SearchPagerView pagerView) {
        this.pagerView = pagerView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Index 1 is the music page and any other index the video page, matching the order
        // SearchPagerView adds them.
        if (index == 1) {
            pagerView.cursor.startAnimation(pagerView.slideToMusic);
            pagerView.videoTab.setTextColor(pagerView.context.getResources().getColor(R.color.gray));
            pagerView.musicTab.setTextColor(pagerView.context.getResources().getColor(R.color.blue));
        } else {
            pagerView.cursor.startAnimation(pagerView.slideToVideo);
            pagerView.videoTab.setTextColor(pagerView.context.getResources().getColor(R.color.blue));
            pagerView.musicTab.setTextColor(pagerView.context.getResources().getColor(R.color.gray));
        }
        pagerView.currentTab = index;
        String keyword = pagerView.searchInput.getText().toString().trim();
        if (!"".equals(keyword)) {
            // A non-empty keyword is searched as a fresh search, not load-more, so the page's
            // results restart from page 1.
            pagerView.search(keyword, false);
        } else {
            // Music hotwords are requested once, on the first visit with an empty box; video
            // hotwords are requested by the pager adapter instead.
            if (index == 1 && !pagerView.musicLoaded) {
                pagerView.musicPage.loadHotwords(10);
                pagerView.musicLoaded = true;
            }
            pagerView.refreshCurrentPage();
        }
    }
}
