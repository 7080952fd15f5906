/*
 * Click listener that opens AboutUsActivity, building the explicit intent from the settings
 * fragment's context and starting it from that fragment.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.ui.AboutUsActivity;

class OpenAboutUsListener implements View.OnClickListener {

    final SettingsFragment owner;

    OpenAboutUsListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.context, AboutUsActivity.class);
        owner.startActivity(intent);
    }
}
