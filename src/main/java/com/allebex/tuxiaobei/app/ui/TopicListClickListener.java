/*
 * Opens TopicActivity, passing the activity's current categoryIndex as currTopic and babyMode as
 * selectShow, both read at click time.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

class TopicListClickListener implements View.OnClickListener {
    final HomeActivity activity;

    TopicListClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity.context, TopicActivity.class);
        intent.putExtra("currTopic", activity.categoryIndex);
        intent.putExtra("selectShow", activity.babyMode);
        activity.startActivity(intent);
    }
}
