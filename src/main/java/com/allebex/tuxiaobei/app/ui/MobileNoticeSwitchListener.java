package com.allebex.tuxiaobei.app.ui;

import android.widget.CompoundButton;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

/**
 * Each toggle writes the new 3G-notice state straight to the shared settings, with no other UI
 * change.
 */
class MobileNoticeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    MobileNoticeSwitchListener(SettingActivity activity) {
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
