/*
 * When a tab is picked in the cartoon download list, shows its name on the empty view and loads
 * that tab's rows.
 */
package com.allebex.tuxiaobei.app.ui;

import android.support.design.widget.TabLayout;

 class TabSelectedListener implements TabLayout.OnTabSelectedListener
{
    final DownloadedListFragment fragment;

    TabSelectedListener(DownloadedListFragment downloadedListFragment) {
        super();
        fragment = downloadedListFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        String clickedTab = tab.getText().toString();
        fragment.typeTextView.setText(clickedTab);
        // The tabNames key is recovered from the label: the tab_story label, for example, gives
        // key 2, so labels must match the tabNames values.
        fragment.currentTab = fragment.tabNames.keyAt(fragment.tabNames.indexOfValue(clickedTab));
        fragment.loadTab(fragment.currentTab);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
