/*
 * On a playback error, marks the radio player's state as error (-1), shows a retry toast,
 * re-enables the previous and next buttons, then releases the player and clears its field.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

class AudioErrorListener implements MediaPlayer.OnErrorListener {

    final RadioPlayerView owner;

    AudioErrorListener(RadioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.playState = -1; // error
        NetworkUtils.showToast(owner.context, R.string.player_retry_tip);
        owner.prevButton.setEnabled(true);
        owner.nextButton.setEnabled(true);

        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.release();
            owner.mediaPlayer = null;
        }

        // Returning true tells MediaPlayer the error was handled, so it does not follow it with a
        // completion callback.
        return true;
    }
}
