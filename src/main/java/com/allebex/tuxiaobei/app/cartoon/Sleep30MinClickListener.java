/*
 * Saves 30 minutes as the sleep mode, closes the sleep-time popup when it is visible, and then
 * updates sleepTimeText to the thirty-minute label that loadSettings maps from 30.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.view.View;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class Sleep30MinClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    Sleep30MinClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TuxiaobeiApplication.settings.setSleepMode(30);
        if (fragment.sleepPopup != null && fragment.sleepPopup.isShowing()) {
            fragment.sleepPopup.dismiss();
        }
        fragment.sleepTimeText.setText(R.string.setting_30min);
    }
}
