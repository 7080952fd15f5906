/*
 * Once a track is prepared, this starts it, marks the state playing (3), updates the notification,
 * enables the controls, starts the rotation, shows the stop icon and begins the once-a-second
 * progress loop.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

import com.allebex.tuxiaobei.app.R;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

    final RadioPlayerView owner;

    AudioPreparedListener(RadioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.mediaPlayer.start();
        owner.playState = 3; // playing
        owner.updateNotificationState(true);
        owner.setControlsEnabled(true);
        owner.setRotating(true);
        owner.pauseButton.setImageResource(R.drawable.radio_stop_icon);
        owner.progressHandler.sendEmptyMessage(0);
    }
}
