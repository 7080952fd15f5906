/*
 * When a track finishes, marks the playlist player's state completed (6) and asks the play control
 * listener to move to the next track.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayerView owner;

    PlaylistCompletionListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.playState = 6; // completed
        owner.playControlListener.onNext();
    }
}
