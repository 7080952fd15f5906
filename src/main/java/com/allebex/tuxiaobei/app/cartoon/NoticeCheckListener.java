/*
 * Writes the mobile-network notice checkbox state into the application-wide settings whenever it
 * changes. Both branches store the new checked value unchanged, so the setting always mirrors the
 * box.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.widget.CompoundButton;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class NoticeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    NoticeCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            TuxiaobeiApplication.settings.setSwitch3gNotice(true);
        } else {
            TuxiaobeiApplication.settings.setSwitch3gNotice(false);
        }
    }
}
