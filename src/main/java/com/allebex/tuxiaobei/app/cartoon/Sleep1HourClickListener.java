/*
 * Stores a sleep mode of 60 minutes in the application settings, closes the picker if it is
 * showing, and then sets the one-hour label that loadSettings also shows for 60.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.view.View;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class Sleep1HourClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    Sleep1HourClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TuxiaobeiApplication.settings.setSleepMode(60);
        if (fragment.sleepPopup != null && fragment.sleepPopup.isShowing()) {
            fragment.sleepPopup.dismiss();
        }
        fragment.sleepTimeText.setText(R.string.setting_1hour);
    }
}
