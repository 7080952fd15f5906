/*
 * Finishes TopicActivity when its back control is tapped.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class TopicBackClickListener implements View.OnClickListener {
    final TopicActivity activity;
    TopicBackClickListener(TopicActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
