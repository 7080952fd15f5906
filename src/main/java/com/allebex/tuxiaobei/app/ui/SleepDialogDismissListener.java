/*
 * Closes SettingActivity's sleep-time popup without changing the stored sleep mode or its label; a
 * null or hidden popup is left alone.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class SleepDialogDismissListener implements View.OnClickListener {
    final SettingActivity activity;

    SleepDialogDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.sleepTimePopup != null && this.activity.sleepTimePopup.isShowing()) {
            this.activity.sleepTimePopup.dismiss();
        }

    }
}
