/*
 * Mirrors buffering progress onto both the main and the floating seek bars. Each percent counts as
 * unitSize steps, and 100 fills the bar to the main bar's max.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

class PlaylistBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final AudioPlayerView owner;

    PlaylistBufferingListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        owner.seekBar.setSecondaryProgress(percent == 100 ? owner.seekBar.getMax() : owner.unitSize * percent);
        owner.suspendSeekBar.setSecondaryProgress(percent == 100 ? owner.seekBar.getMax() : owner.unitSize * percent);
    }
}
