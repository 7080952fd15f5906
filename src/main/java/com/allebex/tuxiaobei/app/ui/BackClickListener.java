/*
 * Closes the download manager screen on a back click by finishing its DownloadManagerActivity.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final DownloadManagerActivity activity;

    BackClickListener(DownloadManagerActivity downloadManagerActivity) {
        super();
        activity = downloadManagerActivity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
