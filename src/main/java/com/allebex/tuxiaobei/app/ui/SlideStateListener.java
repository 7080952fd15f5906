/*
 * Reacts when a row's slide state changes. It closes the previously recorded opened row if that
 * row is a different view. A row reaching state 2 is then recorded as adapter.openedSlide.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.widget.slideview.SlideItemView;
import com.allebex.tuxiaobei.app.widget.slideview.SlideListener;

class SlideStateListener implements SlideListener {
    final DownloadedListAdapter adapter;

    SlideStateListener(DownloadedListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSlideStateChanged(View view, int state) {
        if (adapter.openedSlide != null && adapter.openedSlide != view) {
            adapter.openedSlide.close();
        }
        // 2: 已展开
        if (state == 2) {
            adapter.openedSlide = (SlideItemView) view;
        }
    }
}
