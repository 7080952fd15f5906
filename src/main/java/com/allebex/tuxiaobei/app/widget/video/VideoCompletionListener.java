/*
 * When the video ends, sets both the current and target state to completed (6), hides the media
 * controller if there is one, and passes the completion on to the view's own completion listener
 * if one is set.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoView owner;

    VideoCompletionListener(VideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.currentState = 6; // playback completed
        owner.targetState = 6;

        if (owner.mediaController != null) {
            owner.mediaController.hide();
        }
        if (owner.onCompletionListener != null) {
            owner.onCompletionListener.onCompletion(owner.mediaPlayer);
        }
    }
}
