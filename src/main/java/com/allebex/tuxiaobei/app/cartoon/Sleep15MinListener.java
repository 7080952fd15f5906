/*
 * Click handler that sets the app-wide sleep mode to 15, closes the sleep popup if it is open, and
 * shows the matching label in sleepTimeText.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.view.View;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class Sleep15MinListener implements View.OnClickListener {

    final SettingsFragment owner;

    Sleep15MinListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        TuxiaobeiApplication.settings.setSleepMode(15);
        // The null check lets this run even if the popup was never created.
        if (owner.sleepPopup != null && owner.sleepPopup.isShowing()) {
            owner.sleepPopup.dismiss();
        }
        owner.sleepTimeText.setText(R.string.setting_15min);
    }
}
