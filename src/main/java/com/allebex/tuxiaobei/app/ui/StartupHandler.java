/*
 * Runs on the handler's looper and, on message 111, tells StartupActivity to jump to the main
 * screen; every other code only reaches the base handler.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

class StartupHandler extends Handler {
    final StartupActivity activity;

    StartupHandler(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 111:
                activity.jumpToMain();
                break;
        }
    }
}
