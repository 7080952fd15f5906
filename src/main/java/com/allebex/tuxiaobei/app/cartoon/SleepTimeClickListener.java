/*
 * Opens the sleep-time picker when the settings row is tapped, by calling the fragment's
 * showSleepTimePopup method.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.view.View;

class SleepTimeClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SleepTimeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showSleepTimePopup();
    }
}
