/*
 * Opens TopicContentActivity for a tapped topic card. It passes the topic's subject number as
 * "vid", its name as "title", and TopicActivity's topicType and currTopic as "selectShow" and
 * "currTopic".
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.model.CourseInfo;

class TopicAdapterClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    private final CourseInfo item;

    TopicAdapterClickListener(TopicAdapter adapter, CourseInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, TopicContentActivity.class);
        intent.putExtra("vid", item.getSubjectNo());
        intent.putExtra("title", item.getName());
        intent.putExtra("selectShow", adapter.activity.topicType);
        intent.putExtra("currTopic", adapter.activity.currTopic);
        adapter.activity.startActivity(intent);
    }
}
