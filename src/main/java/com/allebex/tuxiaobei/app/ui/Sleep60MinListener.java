/*
 * Chooses sleep mode 60 from the sleep-time popup: it saves the value to the shared settings
 * first, closes the popup when it exists and is showing, then sets sleepTimeText to the
 * setting_1hour label.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class Sleep60MinListener implements View.OnClickListener {
    final SettingActivity activity;

    Sleep60MinListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TuxiaobeiApplication.settings.setSleepMode(60);
        if(this.activity.sleepTimePopup != null && this.activity.sleepTimePopup.isShowing()) {
            this.activity.sleepTimePopup.dismiss();
        }

        this.activity.sleepTimeText.setText(R.string.setting_1hour);
    }
}
