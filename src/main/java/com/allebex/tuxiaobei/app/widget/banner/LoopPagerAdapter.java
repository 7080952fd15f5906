/*
 * Supplies the banner's ad views as pager pages, either as a plain list or as an almost endless
 * run of pages that repeats the list. When looping, every pager position is mapped back onto a
 * list index, so one view serves many positions and is moved between them.
 */
package com.allebex.tuxiaobei.app.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.allebex.tuxiaobei.app.format.ListUtils;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {

    private List views;
    private boolean loop;
    /**
     * Set once in the constructor, so views added to the list later are not counted by the
     * mapping.
     */
    private int count;

    public LoopPagerAdapter(List views) {
        this.views = views;
        this.count = ListUtils.sizeOf(views);
        this.loop = false;
    }

    // Maps a pager position onto an index of the view list when looping
    private int toValidPosition(int position) {
        // With looping off the position is used unchanged, since the pager then has exactly one
        // page per view.
        int newPosition = position;
        if (count == 0) {
            newPosition = count;
        } else if (loop) {
            // With 3 views, page 3000 maps to index 0 and page 3002 to index 2.
            newPosition %= count;
        }
        return newPosition;
    }

    public LoopPagerAdapter setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Log.e("fuck", toValidPosition(position) + "instantiateItem, position="
                + position);
        View v = (View) views.get(toValidPosition(position));

        // Many positions share one view, so it may still be attached at a neighbouring position
        // and is detached before being added here.
        if (v.getParent() != null) {
            Log.e("fuck", "removeView");

            ViewPager vp = (ViewPager) v.getParent();
            vp.removeView(v);
        }
        container.addView(v);
        // The view itself is the page key, which isViewFromObject compares by identity.
        return v;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Views are not removed here; they stay in the container until instantiateItem moves them.
        Log.e("fuck", toValidPosition(position) + "destroyItem, position="
                + position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // Looping reports Integer.MAX_VALUE pages, so swiping can go on far in both directions
        // from the starting page.
        return loop ? Integer.MAX_VALUE : ListUtils.sizeOf(views);
    }

}
