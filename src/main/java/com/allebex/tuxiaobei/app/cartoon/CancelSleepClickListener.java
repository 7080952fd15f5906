/*
 * Closes the sleep-time picker and leaves the stored sleep mode and its label untouched. The
 * checks make a tap harmless when no popup exists or none is showing.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.view.View;

class CancelSleepClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    CancelSleepClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.sleepPopup != null && fragment.sleepPopup.isShowing()) {
            fragment.sleepPopup.dismiss();
        }
    }
}
