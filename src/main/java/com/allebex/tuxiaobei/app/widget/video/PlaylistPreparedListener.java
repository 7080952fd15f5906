/*
 * Once a track is prepared, this starts it, marks the state playing (3), updates the loading state
 * and controls, shows the pause icon on both the main and floating buttons, and starts the
 * once-a-second progress loop.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

import com.allebex.tuxiaobei.app.R;

class PlaylistPreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioPlayerView owner;

    PlaylistPreparedListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.mediaPlayer.start();
        owner.playState = 3; // playing
        owner.setLoadingState(true);
        owner.setControlsEnabled(true);
        owner.pauseButton.setImageResource(R.drawable.icon_audio_pause);
        owner.suspendPauseButton.setImageResource(R.drawable.icon_audio_pause);
        owner.progressHandler.sendEmptyMessage(0);
    }
}
