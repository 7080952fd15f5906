/*
 * Finishes TopicContentActivity when its back control is tapped, returning to the screen that
 * started it.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class TopicContentBackClickListener implements View.OnClickListener {
    final TopicContentActivity activity;
    TopicContentBackClickListener(TopicContentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
