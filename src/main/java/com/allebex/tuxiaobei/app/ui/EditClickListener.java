/*
 * Toggles edit mode on the download manager screen. Entering edit mode sets the button to cancel
 * and shows the delete bar; leaving it restores the edit label, hides the bar and clears
 * allSelected. After either change, the visible page, chosen by selectShow 1 or 2, is reset with
 * the new mode.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

class EditClickListener implements View.OnClickListener
{
    final DownloadManagerActivity activity;

    EditClickListener(DownloadManagerActivity downloadManagerActivity) {
        super();
        activity = downloadManagerActivity;
    }

    @Override
    public void onClick(View v) {


        if (activity.editMode) {
            activity.editMode = false;
            activity.editButton.setText(R.string.edit);
            activity.deleteBar.setVisibility(View.GONE);
            if (activity.allSelected) {
                activity.allSelected = false;
            }
        } else {
            activity.editMode = true;
            activity.editButton.setText(R.string.cancel);
            activity.deleteBar.setVisibility(View.VISIBLE);

        }
        if (activity.selectShow == 1) {
            activity.cartoonFragment.resetSelection(activity.editMode);

        } else if (activity.selectShow == 2) {
            activity.radioFragment.resetSelection(activity.editMode);

        }

    }
}
