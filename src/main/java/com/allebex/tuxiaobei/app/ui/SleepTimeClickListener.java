/*
 * Forwards clicks to SettingActivity.showSleepTimePopup, so the popup itself is built and handled
 * in the settings activity.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * Opens the sleep-time picker popup on click.
 */
class SleepTimeClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SleepTimeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showSleepTimePopup();
    }
}
