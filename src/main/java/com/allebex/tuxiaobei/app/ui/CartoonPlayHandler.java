package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 plays the current episode's URL once it is known.
 */
class CartoonPlayHandler extends Handler {
    final CartoonPlayerActivity activity;

    CartoonPlayHandler(CartoonPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.playCurrentUrl();
        }
    }
}
