package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class VideoToggleClickListener implements View.OnClickListener {

    final PlayListPanel player;

    VideoToggleClickListener(PlayListPanel player) {
        this.player = player;
    }

    public void onClick(View view) {
        // Toggles sleep, then keeps the controls up for another 5000 ms.
        player.updateSleepState(!player.sleepOn, true);
        player.showForTimeout(5000);
    }
}
