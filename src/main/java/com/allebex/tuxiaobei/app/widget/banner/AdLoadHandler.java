package com.allebex.tuxiaobei.app.widget.banner;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.format.ListUtils;

/**
 * Message 0 builds the pager from the collected ads. Other codes, such as the failure code 2, are
 * ignored.
 */
class AdLoadHandler extends Handler {

    final AutoViewPagerLayout layout;

    AdLoadHandler(AutoViewPagerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                int size = ListUtils.sizeOf(layout.adViews);

                if (size > 0) {
                    layout.adapter = new LoopPagerAdapter(layout.adViews);
                    // A 10000 ms auto scroll happens only with two or more ads. Two ads do not
                    // loop (both neighbours of a page would need the same view); the auto scroll
                    // wraps from the last page to the first instead.
                    if (size > 1) {
                        layout.adapter.setLoop(size > 2);
                        layout.viewPager.setInterval(10000);
                        layout.viewPager.startAutoScroll(10000);
                    } else {
                        layout.adapter.setLoop(false);
                    }

                    layout.viewPager.setAdapter(layout.adapter);
                    // Page 3000 leaves room to swipe backwards while looping. 3000 % size picks
                    // the first shown ad, so 3 ads show index 0. Without looping it starts at page 0.
                    layout.viewPager.setCurrentItem(size > 2 ? 3000 : 0);
                }
                break;
        }
    }
}
