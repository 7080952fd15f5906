/*
 * On a playback error, marks the playlist player's state as error (-1), shows a retry toast, then
 * releases the player and nulls its field.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

class PlaylistErrorListener implements MediaPlayer.OnErrorListener {

    final AudioPlayerView owner;

    PlaylistErrorListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.playState = -1; // error
        NetworkUtils.showToast(owner.context, R.string.player_retry_tip);
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.release();
            owner.mediaPlayer = null;
        }
        // True marks the error as handled, so MediaPlayer does not follow it with a completion
        // callback.
        return true;
    }
}
