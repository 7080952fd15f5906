package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class ControllerHideClickListener implements View.OnClickListener {

    final PlayListPanel player;

    ControllerHideClickListener(PlayListPanel player) {
        this.player = player;
    }

    public void onClick(View view) {
        // Opens or closes the list in the controls, then resets the hide timer.
        if (player.playListShown) {
            player.hidePlayList();
        } else {
            player.showPlayList();
        }
        player.showDefault();
    }
}
