/*
 * Ties the video player's life to the surface. Creating the surface opens the video. A change to
 * the video's exact size resumes playback when playing is the target. Destroying the surface saves
 * the position, hides and disables the controller and releases the player.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoView owner;

    VideoSurfaceCallback(VideoView owner) {
        this.owner = owner;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        owner.surfaceWidth = w;
        owner.surfaceHeight = h;
        boolean isValidState = (owner.targetState == 3);
        boolean hasValidSize = (owner.videoWidth == w && owner.videoHeight == h);
        if (owner.mediaPlayer != null && isValidState && hasValidSize) {
            if (owner.seekWhenPrepared != 0) {
                owner.seekTo(owner.seekWhenPrepared);
            }
            owner.play();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        owner.surfaceHolder = holder;
        owner.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // after we return from this we can't use the surface any more
        if (owner.mediaPlayer != null) {
            // The saved position is reapplied by seekTo when the video is prepared again or the
            // surface changes.
            owner.seekWhenPrepared = owner.mediaPlayer.getCurrentPosition();
        }
        owner.surfaceHolder = null;
        if (owner.mediaController != null) {
            owner.mediaController.hide();
            owner.mediaController.disableControls();
        }
        owner.releasePlayer(true);
    }
}
