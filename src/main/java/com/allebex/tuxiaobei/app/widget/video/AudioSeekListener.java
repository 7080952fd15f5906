/*
 * Handles the radio player's seek bar. While the user drags, it seeks the player at most once per
 * 250 ms. For progress changes made by code, it checks the network at most once per 250 ms and may
 * warn about being offline or on mobile data. Starting a drag resets both timers and sets seeking;
 * ending it clears seeking and seeks to the drop point.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.os.SystemClock;
import android.widget.SeekBar;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {

    final RadioPlayerView owner;

    AudioSeekListener(RadioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long now;
            if (owner.mediaPlayer != null && owner.seeking) {
                now = SystemClock.elapsedRealtime();
                if (now - owner.lastSeekTime > 250) {
                    owner.lastSeekTime = now;
                    int duration = owner.mediaPlayer.getDuration();
                    // The bar position is mapped to milliseconds using long arithmetic to avoid
                    // overflow. For example, progress 250 of max 1000 on a 200000 ms track gives
                    // 50000 ms.
                    long newPos = (long) duration * progress / seekBar.getMax();
                    owner.mediaPlayer.seekTo((int) newPos);
                }
            }
        } else {
            long now = SystemClock.elapsedRealtime();
            if (now - owner.lastCheckTime > 250) {
                owner.lastCheckTime = now;

                // With no network, autoplay says so through warnNoNetwork() and nothing more runs.
                if (!NetworkUtils.isNetworkAvailable(owner.context)) {
                    if (owner.autoPlay && owner.mediaPlayer != null) {
                        owner.warnNoNetwork();
                    }
                    return;
                }

                // On mobile data, with autoplay on and chooseFlag unset, warnMobileNetwork() asks
                // whether to go on.
                if (owner.autoPlay && NetworkUtils.isMobileNetwork(owner.context) && !owner.chooseFlag) {
                    owner.warnMobileNetwork();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Zeroing both times lets the first drag move and the next check run at once, instead of
        // waiting out the 250 ms window.
        owner.lastSeekTime = 0;
        owner.lastCheckTime = 0;
        owner.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.seeking = false;

        // This final seek skips the throttle, so the player lands exactly where the thumb was
        // released.
        int seekPosition = seekBar.getProgress();
        owner.seekBar.setProgress(seekPosition);
        if (owner.mediaPlayer != null) {
            int duration = owner.mediaPlayer.getDuration();
            long newPosition = (long) seekPosition * duration / seekBar.getMax();
            owner.mediaPlayer.seekTo((int) newPosition);
            owner.currentTimeView.setText(NetworkUtils.formatTime((int) newPosition));
        }
    }
}
