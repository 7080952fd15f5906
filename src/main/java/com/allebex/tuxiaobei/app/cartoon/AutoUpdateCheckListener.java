/*
 * Copies each change of the auto-update checkbox into the application-wide settings object. Both
 * branches pass the new checked state through unchanged, so the stored flag always ends up equal
 * to the box.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.widget.CompoundButton;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class AutoUpdateCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    AutoUpdateCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            TuxiaobeiApplication.settings.setAutoUpdate(true);
        } else {
            TuxiaobeiApplication.settings.setAutoUpdate(false);
        }
    }
}
