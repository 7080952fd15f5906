/*
 * Reads the new video size from the player into the view. When both sides are non-zero, it fixes
 * the surface buffer to that size; a zero size leaves the surface as it is.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VideoView owner;

    VideoSizeChangedListener(VideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        owner.videoWidth = mp.getVideoWidth();
        owner.videoHeight = mp.getVideoHeight();
        if (owner.videoWidth != 0 && owner.videoHeight != 0) {
            owner.getHolder().setFixedSize(owner.videoWidth, owner.videoHeight);
        }
    }
}
