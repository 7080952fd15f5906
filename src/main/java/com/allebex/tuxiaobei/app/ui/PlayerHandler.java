package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * PlayerActivity's handler. What 1 means videoUrl is set: play it. The sleep runnable is posted
 * on it too. The activity is held weakly so queued messages do not keep it alive.
 */
class PlayerHandler extends Handler {
    private WeakReference activityRef;

    PlayerHandler(PlayerActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        PlayerActivity activity = (PlayerActivity) this.activityRef.get();
        if (activity != null && message.what == 1) {
            activity.playCurrentUrl();
        }
    }
}
