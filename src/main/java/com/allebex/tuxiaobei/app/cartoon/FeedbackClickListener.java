/*
 * Opens FeedBackActivity when the feedback row is tapped. It builds an explicit intent from the
 * fragment's context and starts it through the fragment itself.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.ui.FeedBackActivity;

class FeedbackClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    FeedbackClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.context, FeedBackActivity.class);
        fragment.startActivity(intent);
    }
}
