package com.allebex.tuxiaobei.app.widget.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Messages: 1 auto-hides controls, 2 repeats progress updates, 3 hides the lock button, 10 and 11
 * start and stop refresh.
 */
class PlayerMessageHandler extends Handler {

    final PlayListPanel player;

    PlayerMessageHandler(PlayListPanel player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (player.autoHideEnabled) {
                    player.hide();
                }
                break;
            case 2:
                int pos = player.setProgress();
                player.updatePausePlay();
                // Re-posts itself, so updates continue until message 2 is removed; at pos 2300 the
                // next one comes 700 ms later.
                msg = obtainMessage(2);
                // Schedule the next update on the next full second of playback
                sendMessageDelayed(msg, 1000 - (pos % 1000));
                break;
            case 3:
                player.lockScreenButton.setVisibility(View.GONE);
                break;
            case 10:
                if (player.refreshListener != null) {
                    player.refreshListener.onRefreshStart();
                }
                break;
            case 11:
                if (player.refreshListener != null) {
                    int top = player.playList.getTopPosition();
                    // The stop callback is skipped when the top position is -1.
                    if (top != -1) {
                        player.refreshListener.onRefreshStop(top);
                    }
                }
                break;
        }
    }
}
