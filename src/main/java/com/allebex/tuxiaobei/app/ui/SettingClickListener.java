/*
 * Click listener that starts SettingActivity from the home screen with an explicit intent.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final HomeActivity activity;

    SettingClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Opens settings, with context as the launching context.
        intent.setClass(activity.context, SettingActivity.class);
        activity.startActivity(intent);
    }
}
