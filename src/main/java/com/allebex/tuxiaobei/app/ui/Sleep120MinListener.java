/*
 * Chooses sleep mode 120 from the sleep-time popup: it stores the value in the shared settings
 * first, closes the popup when it exists and is showing, then sets sleepTimeText to the
 * setting_2hour label.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class Sleep120MinListener implements View.OnClickListener {
    final SettingActivity activity;

    Sleep120MinListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TuxiaobeiApplication.settings.setSleepMode(120);
        if(this.activity.sleepTimePopup != null && this.activity.sleepTimePopup.isShowing()) {
            this.activity.sleepTimePopup.dismiss();
        }

        this.activity.sleepTimeText.setText(R.string.setting_2hour);
    }
}
