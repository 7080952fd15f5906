/*
 * Copies each change of the half-hour eyeshield checkbox into the application-wide settings.
 * Either branch stores exactly the new checked state, so the saved notice flag always matches the
 * box.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.widget.CompoundButton;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class EyeshieldCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    EyeshieldCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            TuxiaobeiApplication.settings.setHalfHourEyeshieldNotice(true);
        } else {
            TuxiaobeiApplication.settings.setHalfHourEyeshieldNotice(false);
        }
    }
}
