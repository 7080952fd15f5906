package com.allebex.tuxiaobei.app.widget.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Messages: 1 auto-hides controls, 2 repeats progress updates, 3 hides the lock button, 10 and 11
 * save and restore the position of the list under the video.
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
                if (!player.playListShown) {
                    player.hide();
                }
                break;
            case 2:
                int pos = player.updateProgress();
                player.updatePlayState();
                // Re-posts itself, so updates continue until message 2 is removed; at pos 2300 the
                // next one comes 700 ms later.
                msg = obtainMessage(2);
                // Schedule the next update on the next full second of playback
                sendMessageDelayed(msg, 1000 - (pos % 1000));
                break;
            case 3:
                player.lockButton.setVisibility(View.GONE);
                break;
            case 10:
                // Entering full screen: remember the scroll position of the list under the video.
                player.listTop = player.homePlayListView.getFirstVisiblePosition();
                break;
            case 11:
                int top = player.listTop;
                // Back in portrait the list returns to it; -1 means none was saved.
                if (top != -1) {
                    player.homePlayListView.setSelection(top);
                }
                break;
        }
    }
}
