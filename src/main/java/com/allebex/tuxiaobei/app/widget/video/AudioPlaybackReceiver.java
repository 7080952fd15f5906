/*
 * Turns broadcast actions from the notification and the media buttons into calls on the radio
 * player. Each action string is checked in turn. Play/pause toggles playback, previous and next go
 * to the track listener, and destroy removes the notification and exits. Media button key events
 * are handed to the owner's key handling.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class AudioPlaybackReceiver extends BroadcastReceiver {

    final RadioPlayerView owner;

    public AudioPlaybackReceiver(RadioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("playAndPause".equals(action)) {
            if (owner.isPlaying()) {
                // A pause happens only when the state is playing (3); if isPlaying is true in any
                // other state, the broadcast does nothing.
                if (owner.playState == 3) {
                    owner.pause();
                }
            } else {
                owner.play();
            }
        }

        if ("previous".equals(action)) {
            owner.trackListener.onPrevious();
        }

        if ("next".equals(action)) {
            owner.trackListener.onNext();
        }

        if ("destroy".equals(action)) {
            owner.cancelNotification();
            owner.exitListener.onExit();
        }

        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            int keyCode = event.getKeyCode();
            owner.handleKeyEvent(keyCode, event);
        }
    }
}
