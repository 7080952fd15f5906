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
            // Shares lastSeekTime with seeking, so these checks and user seeks together run at
            // most once per 250 ms.
            if ((now - player.lastSeekTime) > 250) {
                player.lastSeekTime = now;
                // With no network, online playback pauses; on Wi-Fi it resumes unless the user
                // paused it.
                if (!NetworkUtils.isNetworkConnected(player.context)) {
                    if (player.onlinePlayback && (player.videoView != null)) {
                        player.videoView.pause();
                    }
                } else if (player.onlinePlayback && NetworkUtils.isWifiConnected(player.context)) {
                    if (!player.userPaused) {
                        player.videoView.start();
                    }
                }
            }
            return;
        }

        if (player.videoView == null) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        if ((now - player.lastSeekTime) > 250) {
            player.lastSeekTime = now;
            // Progress is treated as thousandths of the duration: 500 on a 90000 ms video seeks to
            // 45000 ms. The long cast keeps the product from overflowing int.
            long newposition = ((long) player.videoView.getDuration() * progress) / 1000L;
            player.videoView.seekTo((int) newposition);
            if (player.currentTimeView != null) {
                player.currentTimeView.setText(player.stringForTime((int) newposition));
            }
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
        // Zeroing lastSeekTime lets the first drag movement seek at once. The long show keeps the
        // controls up, and message 2 stops during the drag.
        player.lastSeekTime = 0;
        player.show(3600000);
        player.dragging = true;
        player.handler.removeMessages(2);
    }

    public void onStopTrackingTouch(SeekBar bar) {
        player.dragging = false;
        player.setProgress();
        player.updatePausePlay();
        player.show(5000);
        // Restarts the periodic progress updates stopped when the drag began.
        player.handler.sendEmptyMessage(2);
    }
}
