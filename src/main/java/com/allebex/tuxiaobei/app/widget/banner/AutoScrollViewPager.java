/*
 * ViewPager that advances itself through a handler: each start call clears any queued message 0
 * and queues a new one after the delay, and stopAutoScroll removes it. The AutoScrollHandler is
 * built with this pager, and scrollToNext wraps from the last page to the first. At construction
 * the pager's scroller is swapped through reflection for a FactorScroller, and the factor fields
 * here are left for it and the handler to use.
 */
package com.allebex.tuxiaobei.app.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval. Its scroller's duration is scaled by
 * autoScrollFactor for automatic moves and by manualScrollFactor otherwise.
 */
public class AutoScrollViewPager extends ViewPager {
    FactorScroller scroller;
    double autoScrollFactor = 1.0;
    double manualScrollFactor = 1.0;
    long interval = 5000;
    private final AutoScrollHandler handler = new AutoScrollHandler(this);

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    // ViewPager keeps its scroller and interpolator private; the scaled scroller replaces it.
    private void installScroller() {
        try {
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // Reuses the pager's own interpolator so page motion keeps its curve.
            scroller = new FactorScroller(getContext(), (Interpolator) interpolator.get(null));
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
            // If a lookup failed before a scroller was built, one with a null interpolator is made
            // so scroller is never null; the pager then keeps its original scroller.
            if (scroller == null) {
                scroller = new FactorScroller(getContext(), null);
            }
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        scheduleScroll(interval);
    }

    /**
     * A one-off first delay; the interval field stays unchanged.
     */
    public void startAutoScroll(int delayMs) {
        scheduleScroll(delayMs);
    }

    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    void scheduleScroll(long delay) {
        // Removing first keeps a single pending scroll, so calling start twice does not double the
        // pace.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    void scrollToNext() {
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            // Example: with 3 pages, page 2 moves to (2+1)%3 = 0; with 0 or 1 pages nothing moves.
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
        }
    }
}
