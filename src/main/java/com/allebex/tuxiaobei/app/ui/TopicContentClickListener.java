/*
 * Opens TopicContentActivity for one video. It passes the videoId and title fixed at construction
 * as vid and title, plus the activity's babyMode as selectShow and categoryIndex as currTopic,
 * both read at click time.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

class TopicContentClickListener implements View.OnClickListener {
    final HomeActivity activity;
    private final String title;
    private final int videoId;

    TopicContentClickListener(HomeActivity activity, int videoId, String title) {
        this.activity = activity;
        this.videoId = videoId;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, TopicContentActivity.class);
        intent.putExtra("vid", videoId);
        intent.putExtra("title", title);
        intent.putExtra("selectShow", activity.babyMode);
        intent.putExtra("currTopic", activity.categoryIndex);
        activity.startActivity(intent);
    }
}
