/*
 * Drives one step of the pager's auto scroll for each message 0 and posts the next step itself.
 */
package com.allebex.tuxiaobei.app.widget.banner;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoScrollHandler extends Handler {

    /**
     * A weak reference, so a queued message does not keep a discarded pager alive; the step is
     * skipped once it has been collected.
     */
    private final WeakReference pagerRef;

    public AutoScrollHandler(AutoScrollViewPager viewPager) {
        this.pagerRef = new WeakReference(viewPager);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                AutoScrollViewPager viewPager = (AutoScrollViewPager) pagerRef
                        .get();
                if (viewPager != null) {
                    // The auto scroll factor is set only around this one scroll and then put back,
                    // so swipes by hand keep the manual speed.
                    viewPager.scroller.setScaleFactor(viewPager.autoScrollFactor);
                    viewPager.scrollToNext();
                    viewPager.scroller.setScaleFactor(viewPager.manualScrollFactor);
                    // The wait adds the scroll's own duration; with a 10000 ms interval and a 500
                    // ms scroll the next step comes after 10500 ms.
                    viewPager.scheduleScroll(viewPager.interval + viewPager.scroller.getDuration());
                }
                break;
        }
    }
}
