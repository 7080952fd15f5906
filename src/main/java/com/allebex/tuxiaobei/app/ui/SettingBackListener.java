/*
 * Closes the settings screen on any click by finishing the held SettingActivity; the switch
 * listeners have already stored their values on each toggle.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
