/*
 * Applies TopicActivity's list load results on the main thread. Message 0 creates a TopicAdapter
 * and attaches it to the grid on the first load, then refreshes it. Messages 1 and 2 show the
 * no-data layout.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class TopicHandler extends Handler{
    final TopicActivity activity;

    TopicHandler(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // load completed
            case 0: {
                activity.dismissLoadingDialog();
                // The adapter is built only after the first data arrives; firstLoad then turns
                // false so later loads only notify it.
                if (activity.firstLoad) {
                    activity.topicAdapter = new TopicAdapter(activity);
                    activity.topicGridView.setAdapter(activity.topicAdapter);
                    activity.firstLoad = false;
                }
                activity.topicAdapter.notifyDataSetChanged();
                break;
            }
            // request or parse failed
            case 1:
            case 2:
                activity.dismissLoadingDialog();
                NetworkUtils.showView(activity.noDataLayout);
                break;
        }
    }
}
