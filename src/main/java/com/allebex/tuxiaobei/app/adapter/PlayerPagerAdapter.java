/*
 * Supplies CartoonListFragment pages to a view pager in one of two modes: album titles from a
 * SparseArray when items is null, or a list of VideoPage objects. getItem builds a new fragment
 * for each position, passes the listener through and records the fragment in pageCache, which
 * callers read back with getPageCache. Only the page at currentIndex receives the subject id or
 * the playing index; every other page gets -1.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.allebex.tuxiaobei.app.cartoon.CartoonListFragment;
import com.allebex.tuxiaobei.app.model.VideoPage;

import java.util.List;

public class PlayerPagerAdapter extends FragmentStatePagerAdapter {
    private List items;
    private SparseArray titleArray;

    private PlayerListener listener;

    private int currentIndex;
    private int playingIndex;
    private int subjectId;

    /**
     * Holds fragments keyed by album key in title mode or by the page's getTotal() value in list
     * mode; a later page with the same key replaces the earlier one.
     */
    private SparseArray pageCache = new SparseArray();

    public PlayerPagerAdapter(FragmentManager fm, SparseArray titleArray, int currentIndex, int subjectId, PlayerListener listener) {
        super(fm);
        this.titleArray = titleArray;
        this.listener = listener;
        this.subjectId = subjectId;
        this.currentIndex = currentIndex;
    }

    public PlayerPagerAdapter(FragmentManager fm, List items, int currentIndex, int playingIndex, PlayerListener listener) {
        super(fm);
        this.items = items;
        this.currentIndex = currentIndex;
        this.playingIndex = playingIndex;
        this.listener = listener;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no fragment states, so pages are rebuilt fresh instead of restored.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page count as changed, so notifyDataSetChanged recreates all
        // pages.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        CartoonListFragment fragment = null;
        if (items == null) {
            int album = titleArray.keyAt(position);
            if (currentIndex == position) {
                fragment = new CartoonListFragment(album, subjectId, listener);
            } else {
                fragment = new CartoonListFragment(album, -1, listener);
            }
            bundle.putInt("playingIndex", -1);
            fragment.setArguments(bundle);
            pageCache.put(album, fragment);
        } else {
            VideoPage videoPage = (VideoPage) items.get(position);
            fragment = new CartoonListFragment(videoPage.getTotal(), videoPage, listener);
            if (currentIndex == position) {
                bundle.putInt("playingIndex", playingIndex);
            } else {
                bundle.putInt("playingIndex", -1);
            }
            // With only one page the fragment gets isTabLayoutList set to false; with more pages
            // the key is left absent.
            if (items.size() == 1) {
                bundle.putBoolean("isTabLayoutList", false);
            }
            fragment.setArguments(bundle);
            fragment.setKeyword(videoPage.getTitle());
            pageCache.put(videoPage.getTotal(), fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : titleArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the lookup in range, e.g. position 5 with 3 pages reads index 2.
        return items != null ? ((VideoPage) items.get(position % items.size())).getTitle()
                : (String) titleArray.valueAt(position % titleArray.size());
    }

    public SparseArray getPageCache() {
        return pageCache;
    }
}
