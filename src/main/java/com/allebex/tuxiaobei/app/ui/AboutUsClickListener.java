/*
 * Opens AboutUsActivity from the settings screen on each click through an explicit intent, with
 * the held SettingActivity as both context and launcher.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

class AboutUsClickListener implements View.OnClickListener {
    final SettingActivity activity;

    AboutUsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, AboutUsActivity.class);
        this.activity.startActivity(intent);
    }
}
