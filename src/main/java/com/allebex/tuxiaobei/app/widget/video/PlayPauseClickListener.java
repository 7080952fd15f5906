/*
 * Toggles playback, then keeps the controls up for 5000 ms if it is now playing, or passes a
 * timeout of 0 if paused.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final PlayListPanel player;

    PlayPauseClickListener(PlayListPanel player) {
        this.player = player;
    }

    public void onClick(View view) {
        player.togglePlayPause();
        if (player.playerControl.isPlaying()) {
            player.showForTimeout(5000);
        } else {
            player.showForTimeout(0);
        }
    }
}
