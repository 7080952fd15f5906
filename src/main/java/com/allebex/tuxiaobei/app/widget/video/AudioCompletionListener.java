/*
 * Reacts to the end of a radio track by marking the state completed (6), switching the button back
 * to the play icon and asking the track listener for the next track.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

import com.allebex.tuxiaobei.app.R;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final RadioPlayerView owner;

    AudioCompletionListener(RadioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.playState = 6; // completed
        owner.pauseButton.setImageResource(R.drawable.radio_play_icon);
        owner.trackListener.onNext();
    }
}
