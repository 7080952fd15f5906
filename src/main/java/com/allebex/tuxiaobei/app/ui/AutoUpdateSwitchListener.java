package com.allebex.tuxiaobei.app.ui;

import android.widget.CompoundButton;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

/**
 * Each toggle writes the new auto-update state straight to the shared settings, with no other UI
 * change.
 */
class AutoUpdateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    AutoUpdateSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            TuxiaobeiApplication.settings.setAutoUpdate(true);
        } else {
            TuxiaobeiApplication.settings.setAutoUpdate(false);
        }

    }
}
