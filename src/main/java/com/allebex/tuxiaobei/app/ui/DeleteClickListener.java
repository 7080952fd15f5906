/*
 * Passes a delete click to the visible page's fragment, the cartoon one for selectShow 1 and the
 * radio one for 2. That fragment then shows a confirm dialog or reports an empty selection; any
 * other selectShow does nothing.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{
    final DownloadManagerActivity activity;

    DeleteClickListener(DownloadManagerActivity downloadManagerActivity) {
        super();
        activity = downloadManagerActivity;
    }

    @Override
    public void onClick(View v) {

         if (activity.selectShow == 1) {
            activity.cartoonFragment.confirmDelete();
         } else if (activity.selectShow == 2) {

            activity.radioFragment.confirmDelete();
        }
    }
}
