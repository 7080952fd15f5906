/*
 * Click listener that launches DownloadManagerActivity from the home screen, building an explicit
 * intent with the activity's context and starting it through the activity.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final HomeActivity activity;

    DownloadClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Opens the download manager, with context as the launching context.
        intent.setClass(activity.context, DownloadManagerActivity.class);
        activity.startActivity(intent);
    }
}
