package com.allebex.tuxiaobei.app.widget.video;

import android.media.MediaPlayer;

class AudioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final AudioPlayerView2 owner;

    AudioBufferingListener(AudioPlayerView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // unitWidth scales the percent; at 100 the bar snaps to its max, so it always fills
        // completely.
        owner.seekBar.setSecondaryProgress(percent == 100 ? owner.seekBar.getMax() : owner.unitWidth * percent);
    }
}
