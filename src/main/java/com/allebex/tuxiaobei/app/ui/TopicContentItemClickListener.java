package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Starts PlayerActivity with the whole items list and the clicked position, plus the show type,
 * rather than passing a single item.
 */
class TopicContentItemClickListener implements AdapterView.OnItemClickListener {
    final TopicContentActivity activity;
    TopicContentItemClickListener(TopicContentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity.context, PlayerActivity.class);
        intent.putExtra("playList", activity.items);
        intent.putExtra("currentIndex", position);
        intent.putExtra("selectShow", activity.showType);
        activity.startActivity(intent);
    }
}
