/*
 * Handles the progress bar in two ways. Progress changes made by code act as a throttled network
 * check: with autoChoose set, losing the network pauses playback, and Wi-Fi resumes it unless
 * userPaused is set. User drags seek the VideoView. Starting a drag keeps the controls up and
 * stops message 2. Ending it refreshes progress and play state and restarts message 2.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.os.SystemClock;
import android.widget.SeekBar;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PlayListPanel player;

    ProgressSeekBarListener(PlayListPanel player) {
        this.player = player;
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser) {
            long now = SystemClock.elapsedRealtime();
            // Shares lastUpdate with seeking, so these checks and user seeks together run at
            // most once per 250 ms.
            if ((now - player.lastUpdate) > 250) {
                player.lastUpdate = now;
                if (!NetworkUtils.isNetworkAvailable(player.context)) {
                    // Without a network, playback pauses only when autoChoose is set and there is
                    // a player.
                    if (player.autoChoose && (player.playerControl != null)) {
                        player.playerControl.pause();
                    }
                } else if (player.autoChoose && NetworkUtils.isWifiConnected(player.context)) {
                    if (!player.userPaused) {
                        player.playerControl.play();
                    }
                }
            }
            return;
        }

        if (player.playerControl == null) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        if ((now - player.lastUpdate) > 250) {
            player.lastUpdate = now;
            // Progress is in thousandths of the duration. For example, 200000 ms at 250 seeks to
            // 50000 ms. The cast to long keeps a 3000000 ms duration times 1000 from overflowing
            // int.
            long newposition = ((long) player.playerControl.getDuration() * progress) / 1000L;
            ((VideoView) player.playerControl).seekTo((int) newposition);
            if (player.currentTimeView != null) {
                player.currentTimeView.setText(player.formatTime((int) newposition));
            }
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
        // Zeroing lastUpdate lets the first drag movement seek at once. The long show keeps the
        // controls up, and message 2 stops during the drag.
        player.lastUpdate = 0;
        player.showForTimeout(3600000);
        player.seeking = true;
        player.messageHandler.removeMessages(2);
    }

    public void onStopTrackingTouch(SeekBar bar) {
        player.seeking = false;
        player.updateProgress();
        player.updatePlayState();
        player.showForTimeout(5000);
        // Restarts the once-per-second progress loop that stopped when the drag began.
        player.messageHandler.sendEmptyMessage(2);
    }
}
