/*
 * Flips the activity's allSelected flag and applies it to the visible page: the cartoon fragment
 * for selectShow 1, the radio fragment for 2. For any other selectShow only the flag changes.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener
{
    final DownloadManagerActivity activity;

    SelectAllClickListener(DownloadManagerActivity downloadManagerActivity) {
        super();
        activity = downloadManagerActivity;
    }

    @Override
    public void onClick(View v) {

        if (activity.allSelected) {
            activity.allSelected = false;
        } else {
            activity.allSelected = true;
        }
        if (activity.selectShow == 1) {

            activity.cartoonFragment.selectAll(activity.allSelected);
        } else if (activity.selectShow == 2) {

            activity.radioFragment.selectAll(activity.allSelected);
        }
    }
}
