package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

/**
 * Registered on every MediaPlayer that startPlayback creates.
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final RadioPlayerView owner;

    VideoSizeListener(RadioPlayerView owner){
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // for playing audios, we do not have deal with this callback
    }
}
