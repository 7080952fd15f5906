/*
 * Handles the playlist player's seek bar, which a floating seek bar mirrors. User drags seek the
 * player at most once per 250 ms, and progress changes made by code run a network check at most
 * once per 250 ms. Every change moves the current-time labels to follow the thumb. Ending a drag
 * syncs both bars and both labels and seeks to the drop point.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.os.SystemClock;
import android.widget.SeekBar;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class PlaylistSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AudioPlayerView owner;

    PlaylistSeekListener(AudioPlayerView owner) {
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
                    // Long arithmetic keeps duration times progress from overflowing. For example,
                    // a 3600000 ms track at progress 700 of max 1000 gives 2520000 ms.
                    long newPos = (long) duration * progress / seekBar.getMax();
                    owner.mediaPlayer.seekTo((int) newPos);
                }
            }
        } else {
            long now = SystemClock.elapsedRealtime();
            // lastCheckTime limits auto-advance checks to one per 250 ms.
            if (now - owner.lastCheckTime > 250) {
                owner.lastCheckTime = now;

                // Offline with autoplay, warnNoNetwork() says so. On mobile data with autoplay on
                // and nothing chosen, warnMobileNetwork() asks whether to go on.
                if (!NetworkUtils.isNetworkAvailable(owner.context)) {
                    if (owner.autoPlay && owner.mediaPlayer != null) {
                        owner.warnNoNetwork();
                    }
                } else if (owner.autoPlay && NetworkUtils.isMobileNetwork(owner.context) && !owner.chosen) {
                    owner.warnMobileNetwork();
                }
            }
        }

        // The left padding moves the time text along with the thumb. progressScale is pixels per
        // progress step, so progress 500 at 0.6 gives 300 px.
        owner.currentTimeText.setPadding((int) (progress * owner.progressScale), owner.currentTimeText.getPaddingTop(),
                owner.currentTimeText.getPaddingRight(), owner.currentTimeText.getPaddingBottom());
        owner.currentTimeText.invalidate();
        owner.suspendCurrentTimeText.setPadding((int) (progress * owner.progressScale),
                owner.suspendCurrentTimeText.getPaddingTop(), owner.suspendCurrentTimeText.getPaddingRight(),
                owner.suspendCurrentTimeText.getPaddingBottom());
        owner.suspendCurrentTimeText.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Zeroed so the first drag move and the next network check are not held back by the 250 ms
        // window.
        owner.lastSeekTime = 0;
        owner.lastCheckTime = 0;
        owner.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.seeking = false;

        int seekPosition = seekBar.getProgress();
        // Both bars get the drop position, so the main and floating views agree.
        owner.seekBar.setProgress(seekPosition);
        owner.suspendSeekBar.setProgress(seekPosition);
        if (owner.mediaPlayer != null) {
            int duration = owner.mediaPlayer.getDuration();
            long newPosition = (long) seekPosition * duration / seekBar.getMax();
            owner.mediaPlayer.seekTo((int) newPosition);
            owner.currentTimeText.setText(NetworkUtils.formatTime((int) newPosition));
            owner.suspendCurrentTimeText.setText(NetworkUtils.formatTime((int) newPosition));
        }
    }
}
