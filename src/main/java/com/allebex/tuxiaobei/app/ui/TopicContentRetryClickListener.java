package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * A retry click only calls the activity's loadData.
 */
class TopicContentRetryClickListener implements View.OnClickListener {
    final TopicContentActivity activity;
    TopicContentRetryClickListener(TopicContentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
