package com.allebex.tuxiaobei.app.widget.video;

import android.annotation.SuppressLint;
import android.view.View;

class AudioPlayPauseClickListener implements View.OnClickListener {

    final AudioPlayerView2 owner;

    AudioPlayPauseClickListener(AudioPlayerView2 owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Toggles based on the player's actual state. mediaPlayer must be non-null when this is
        // clicked.
        if (owner.mediaPlayer.isPlaying()) {
            owner.pause();
        } else {
            owner.play();
        }
    }
}
