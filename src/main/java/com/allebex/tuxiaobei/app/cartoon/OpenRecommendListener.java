/*
 * Click listener that opens TuijianActivity, building the explicit intent from the settings
 * fragment's context and starting it from that fragment.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.ui.TuijianActivity;

class OpenRecommendListener implements View.OnClickListener {

    final SettingsFragment owner;

    OpenRecommendListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.context, TuijianActivity.class);
        owner.startActivity(intent);
    }
}
