/*
 * Drives the radio progress display. Each message 0 updates the progress and schedules another in
 * 1000 ms, so a single send starts a loop that repeats every second.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.os.Handler;
import android.os.Message;

class AudioProgressHandler extends Handler {

    final RadioPlayerView owner;

    AudioProgressHandler(RadioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.updateProgress();
                this.sendMessageDelayed(this.obtainMessage(0), 1000L);
        }
    }
}
