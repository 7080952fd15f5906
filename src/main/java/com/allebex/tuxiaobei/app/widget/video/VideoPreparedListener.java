/*
 * Finishes setup once the video is prepared: it records the prepared state, allows seeking and
 * pausing, notifies the view's listener, enables the controller, reads the video size and applies
 * any saved seek position. Playback starts only if the target state is playing (3) and either the
 * surface already matches the video size or the video reports no size.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoView owner;

    VideoPreparedListener(VideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.currentState = 2; // prepared

        owner.canSeekForward = owner.canSeekBackward = owner.canPause = true;

        if (owner.onPreparedListener != null) {
            owner.onPreparedListener.onPrepared(owner.mediaPlayer);
        }
        if (owner.mediaController != null) {
            owner.mediaController.setEnabled(true);
        }
        owner.videoWidth = mp.getVideoWidth();
        owner.videoHeight = mp.getVideoHeight();

        int seekToPosition = owner.seekWhenPrepared;
        if (seekToPosition != 0) {
            owner.seekTo(seekToPosition);
        }
        if (owner.videoWidth != 0 && owner.videoHeight != 0) {
            owner.getHolder().setFixedSize(owner.videoWidth, owner.videoHeight);
            // If the surface size differs, starting waits for the surface callback's
            // surfaceChanged, which plays once the sizes match.
            if (owner.surfaceWidth == owner.videoWidth && owner.surfaceHeight == owner.videoHeight) {
                if (owner.targetState == 3) {
                    owner.play();
                    if (owner.mediaController != null) {
                        owner.mediaController.showDefault();
                    }
                } else if (!owner.isPlaying() && (seekToPosition != 0 || owner.getCurrentPosition() > 0)) {
                    if (owner.mediaController != null) {
                        owner.mediaController.showDefault();
                    }
                }
            }
        } else if (owner.targetState == 3) {
            owner.play();
        }
    }
}
