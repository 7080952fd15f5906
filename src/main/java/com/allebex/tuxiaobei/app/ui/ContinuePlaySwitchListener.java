package com.allebex.tuxiaobei.app.ui;

import android.widget.CompoundButton;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

/**
 * Each toggle writes the new continue-play state straight to the shared settings, with no other UI
 * change.
 */
class ContinuePlaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    ContinuePlaySwitchListener(SettingActivity activity) {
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
