package com.allebex.tuxiaobei.app.ui;

import android.widget.CompoundButton;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

/**
 * Each toggle writes the new auto-play state straight to the shared settings, with no other UI
 * change.
 */
class AutoPlaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    AutoPlaySwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            TuxiaobeiApplication.settings.setSwitch3gNotice(true);
        } else {
            TuxiaobeiApplication.settings.setSwitch3gNotice(false);
        }

    }
}
