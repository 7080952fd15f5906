package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class ControllerHideClickListener implements View.OnClickListener {

    final PlayListPanel player;

    ControllerHideClickListener(PlayListPanel player) {
        this.player = player;
    }

    public void onClick(View view) {
        // Hides the panel, then resets the hide timer.
        player.hidePanel();
        player.resetHideTimer();
    }
}
