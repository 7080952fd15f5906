/*
 * Writes each toggle of the switch into the shared settings as the download-over-Wi-Fi flag, true
 * when checked and false when not, with no other UI change.
 */
package com.allebex.tuxiaobei.app.ui;

import android.widget.CompoundButton;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class DownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    DownloadSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            TuxiaobeiApplication.settings.setDownloadOverWifi(true);
        } else {
            TuxiaobeiApplication.settings.setDownloadOverWifi(false);
        }

    }
}
