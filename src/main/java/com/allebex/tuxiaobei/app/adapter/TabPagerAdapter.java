/*
 * Supplies one fragment per entry of a SparseArray that maps tab ids to titles. The type string
 * picks the fragment class, and cartoon and application pages also get the shared TabDataSource.
 * Positions map to tab ids through keyAt, so page order follows the ascending key order of the
 * array.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;

import com.allebex.tuxiaobei.app.cartoon.AppListFragment;
import com.allebex.tuxiaobei.app.cartoon.CartoonTabFragment;
import com.allebex.tuxiaobei.app.cartoon.SearchResultFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only cartoon pages, keyed by tab id, filled as getItem creates them; for other types
     * getFragments returns an empty array.
     */
    private SparseArray fragments;
    private SparseArray tabMap;
    private String type;
    private TabDataSource listener;

    /**
     * tabMap is stored by reference, so later changes by the caller change the page count and
     * titles.
     */
    public TabPagerAdapter(FragmentManager fm, SparseArray tabMap, String type, TabDataSource listener) {
        super(fm);
        this.fragments = new SparseArray();
        this.tabMap = tabMap;
        this.type = type;
        this.listener = listener;
    }

    // Always report the page as changed so pages are recreated on refresh
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the adapter no saved fragment states to restore.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment obj = null;
        // A type matching none of the three strings leaves obj null.
        if (type.equals("cartoon")) {
            Log.e("flag", "CARTOON");
            int tabId = tabMap.keyAt(position);
            obj = CartoonTabFragment.newInstance(tabId);
            ((CartoonTabFragment) obj).setDataAccessor(listener);
            fragments.put(tabId, obj);
        } else if (type.equals("application")) {
            obj = AppListFragment.newInstance(tabMap.keyAt(position));
            ((AppListFragment) obj).setAdapter(listener);
        } else if (type.equals("search")) {
            obj = SearchResultFragment.newInstance(tabMap.keyAt(position));
        }
        return obj;
    }

    @Override
    public int getCount() {
        return tabMap.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array; for any position below getCount it is the
        // position itself, e.g. 1 % 2 = 1.
        return (CharSequence) tabMap.valueAt(position % tabMap.size());
    }

    public SparseArray getFragments() {
        return fragments;
    }
}
