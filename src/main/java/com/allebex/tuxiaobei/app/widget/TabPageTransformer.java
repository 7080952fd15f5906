package com.allebex.tuxiaobei.app.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition: the pages beside the shown one are faded and slightly shrunk.
 */
public class TabPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1, Math.abs(position));
        float scale = 1 - (1 - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - (1 - MIN_ALPHA) * offset);
    }
}
