/*
 * Dispatches messages for RadioPlayerActivity through a weak reference, so queued messages do not
 * keep the activity in memory. Code 1 plays the current URL, 2 records a click with message.obj
 * cast to String, and 10 hands the play list, current index and subject to the shared controller;
 * other codes do nothing.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RadioPlayerHandler extends Handler {
    private WeakReference activityRef;

    public RadioPlayerHandler(RadioPlayerActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        RadioPlayerActivity activity = (RadioPlayerActivity)this.activityRef.get();
        // The activity may be gone by the time a queued message arrives.
        if (activity == null) {
            return;
        }
        switch(message.what) {
            case 1:
                activity.playCurrentUrl();
                break;
            case 2:
                activity.recordClick((String)message.obj);
                break;
            case 10:
                RadioPlayerActivity.controller.setPlaylist(activity.playList, activity.currentIndex, activity.subject);
        }

    }
}
