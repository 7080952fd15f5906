package com.allebex.tuxiaobei.app.ui;

import android.widget.CompoundButton;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

/**
 * Each toggle writes the new half-hour eye-shield state straight to the shared settings, with no
 * other UI change.
 */
class EyeshieldSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    EyeshieldSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            TuxiaobeiApplication.settings.setHalfHourEyeshieldNotice(true);
        } else {
            TuxiaobeiApplication.settings.setHalfHourEyeshieldNotice(false);
        }

    }
}
