package com.allebex.tuxiaobei.app.widget.video;

import android.annotation.SuppressLint;
import android.view.View;

class AudioPlayPauseClickListener implements View.OnClickListener {

    final RadioPlayerView owner;

    AudioPlayPauseClickListener(RadioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Toggles based on the player's actual state. Without a player (after an error released
        // it) isPlaying is false and play ignores the click.
        if (owner.isPlaying()) {
            owner.pause();
        } else {
            owner.play();
        }
    }
}
