/*
 * Keeps DownloadManagerActivity in step with the pager: page 0 sets selectShow 1 for the cartoon
 * fragment and page 1 sets 2 for the radio fragment. The newly selected page's selection is then
 * cleared with edit mode off. If edit mode was on, it is also left: the edit button is restored,
 * the delete bar hidden and allSelected cleared.
 */
package com.allebex.tuxiaobei.app.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.allebex.tuxiaobei.app.R;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final DownloadManagerActivity activity;

    public TabPageChangeListener(DownloadManagerActivity downloadManagerActivity) {
        super();
        activity = downloadManagerActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {

        if (position == 0) {
            activity.selectShow = 1;
            // resetSelection returns early when this page's view is not built yet.
            activity.cartoonFragment.resetSelection(false);
            
        } else if (position == 1) {
            activity.selectShow = 2;
            activity.radioFragment.resetSelection(false);
        }

        if (activity.editMode) {
            activity.editButton.setText(R.string.edit);
            activity.deleteBar.setVisibility(View.GONE);
            activity.editMode = false;
            activity.allSelected = false;
        }

    }
}
