/*
 * Stores a sleep mode of 120 minutes, dismisses the picker only if it exists and is showing, and
 * then sets the two-hour label, the same one loadSettings uses for 120.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.view.View;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class Sleep2HourClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    Sleep2HourClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TuxiaobeiApplication.settings.setSleepMode(120);
        if (fragment.sleepPopup != null && fragment.sleepPopup.isShowing()) {
            fragment.sleepPopup.dismiss();
        }
        fragment.sleepTimeText.setText(R.string.setting_2hour);
    }
}
