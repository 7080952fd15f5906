/*
 * Translates broadcasts into messages on the given Handler, which FragmentHandler processes.
 * app_updateUI with a finish extra and app_homeListBtn both become what 8, while app_updateUI
 * without finish becomes what 100. Every message carries the mCurrTab int array in obj.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class PlayStatusReceiver extends BroadcastReceiver
{
    private Handler handler;

    public PlayStatusReceiver() {}

    public PlayStatusReceiver(Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {

        // The three checks are separate ifs, but their conditions never overlap, so one intent
        // sends at most one message.
        if (intent.getAction().equals("app_updateUI")
                && intent.hasExtra("finish")) {
            Message msg = Message.obtain();
            msg.what = 8;
            // A missing position or vid extra defaults to -1.
            msg.arg1 = intent.getIntExtra("position", -1);
            msg.arg2 = intent.getIntExtra("vid", -1);
            msg.obj = intent.getIntArrayExtra("mCurrTab");
            handler.sendMessage(msg);
        }
        if (intent.getAction().equals("app_homeListBtn")) {
            Message msg = Message.obtain();
            msg.what = 8;
            msg.obj = intent.getIntArrayExtra("mCurrTab");
            handler.sendMessage(msg);
        }
        if (intent.getAction().equals("app_updateUI")
                && !intent.hasExtra("finish")) {
            Message msg = Message.obtain();
            msg.what = 100;
            msg.arg1 = intent.getIntExtra("position", -1);
            msg.arg2 = intent.getIntExtra("vid", -1);
            msg.obj = intent.getIntArrayExtra("mCurrTab");
            handler.sendMessage(msg);
        }

    }

}
