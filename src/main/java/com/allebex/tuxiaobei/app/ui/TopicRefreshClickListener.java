package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * A refresh click only calls the activity's loadData.
 */
class TopicRefreshClickListener implements View.OnClickListener {
    final TopicActivity activity;
    TopicRefreshClickListener(TopicActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
