/*
 * Hosts a two-tab pager of AppListFragment pages under a TabLayout, built once and reused when the
 * view is recreated. initViews fills tabTitles and adds one tab per title with the first selected.
 * It then attaches a TabPagerAdapter of type "application" that shares an AdapterDataAccessor over
 * this fragment. loadContent only asks that adapter to rebuild its pages.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.TabDataSource;
import com.allebex.tuxiaobei.app.adapter.TabPagerAdapter;
import com.allebex.tuxiaobei.app.widget.TabPageTransformer;

public class ApplicationFragment extends BaseCartoonFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private View rootView;
    private TabPagerAdapter tabAdapter;
    /**
     * Keys are the tab ids passed to each page and values the tab labels; SparseArray keeps keys
     * ascending, so id 2 comes before id 3.
     */
    SparseArray tabTitles = new SparseArray();
    /**
     * Created during field initialisation with this fragment, before any view exists.
     */
    private TabDataSource dataSource = new AdapterDataAccessor(this);

    @Override
    public void loadContent() {
        // The adapter reports POSITION_NONE for every page, so this recreates the pages; initViews
        // must have run first, or tabAdapter is null.
        tabAdapter.notifyDataSetChanged();
    }

    private void initViews(View v) {
        tabTitles.put(2, "排行");
        tabTitles.put(3, "最新");
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);

        // The first tab starts selected
        for (int i = 0; i < tabTitles.size(); i++) {
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.valueAt(i)), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.valueAt(i)), false);
            }
        }

        this.viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // A limit of 6 is above the two pages, so both stay alive once created.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setPageTransformer(true, new TabPageTransformer());
        tabAdapter = new TabPagerAdapter(this.getChildFragmentManager(), tabTitles, "application", dataSource);
        viewPager.setAdapter(tabAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which come from the
        // same tabTitles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only on the first call; later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_application_layout, null);
            this.contentView = rootView;
            initViews(rootView);
        }
        // A reused view may still be attached to its old container, and it has to be detached
        // before it can be returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
