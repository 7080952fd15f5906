package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * A reload click only calls the activity's loadData.
 */
class TopicContentReloadClickListener implements View.OnClickListener {
    final TopicContentActivity activity;
    TopicContentReloadClickListener(TopicContentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
