/*
 * Receives video size changes from the playlist player's MediaPlayer and does nothing with them.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

class PlaylistVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final AudioPlayerView owner;

    PlaylistVideoSizeListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
