/*
 * Stores the latest buffering percent reported by the media player in the video view's
 * bufferPercentage field.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final VideoView owner;

    VideoBufferingListener(VideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        owner.bufferPercentage = percent;
    }
}
