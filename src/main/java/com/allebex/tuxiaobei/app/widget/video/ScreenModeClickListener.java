package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class ScreenModeClickListener implements View.OnClickListener {

    final PlayListPanel player;

    ScreenModeClickListener(PlayListPanel player) {
        this.player = player;
    }

    public void onClick(View view) {
        // Toggles full screen, then keeps the controls visible for another 5000 ms.
        if (player.fullScreen) {
            player.exitFullScreen();
        } else {
            player.enterFullScreen();
        }
        player.show(5000);
    }
}
