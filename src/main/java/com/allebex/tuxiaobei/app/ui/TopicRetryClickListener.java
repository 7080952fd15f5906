package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * A retry click only calls the activity's loadData.
 */
class TopicRetryClickListener implements View.OnClickListener {
    final TopicActivity activity;
    TopicRetryClickListener(TopicActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
