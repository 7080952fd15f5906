/*
 * Records which ad page is showing and tells the Tencent ad view when it comes into view. The
 * layout's pager calls onPageSelected, which reduces the pager position to an index of the
 * layout's ad list and keeps it in the shared currentPosition field.
 */
package com.allebex.tuxiaobei.app.widget.banner;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.allebex.tuxiaobei.app.format.ListUtils;
import com.allebex.tuxiaobei.app.widget.AdvertView;

public class AdPageChangeListener implements ViewPager.OnPageChangeListener {
    final AutoViewPagerLayout layout;

    public AdPageChangeListener(AutoViewPagerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.e("fuck", "position=" + position);
        // Looping pages are numbered far past the list size, so the remainder gives the list
        // index; with 3 ads, page 3001 maps to index 1.
        layout.currentPosition = position % ListUtils.sizeOf(layout.adViews);

        Log.e("fuck", "position=" + layout.currentPosition);
        // tencentAdIndex stays -1 when no Tencent ad was added, and a remainder is never negative,
        // so the call is then skipped.
        if (layout.currentPosition == layout.tencentAdIndex) {
            AdvertView adv = (AdvertView) layout.adViews
                    .get(layout.currentPosition);
            adv.onAdSelected();
        }
    }
}
