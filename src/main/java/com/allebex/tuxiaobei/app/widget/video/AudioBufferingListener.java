package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

class AudioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final RadioPlayerView owner;

    AudioBufferingListener(RadioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The bar runs 0 to 1000, so the percent is scaled by 10; at 100 the bar fills completely.
        owner.seekBar.setSecondaryProgress(percent == 100 ? owner.seekBar.getMax() : percent * 10);
    }
}
