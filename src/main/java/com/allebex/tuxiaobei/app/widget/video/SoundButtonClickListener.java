package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class SoundButtonClickListener implements View.OnClickListener {

    final PlayListPanel player;

    SoundButtonClickListener(PlayListPanel player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // Shows or hides the volume column and keeps the controls up another 5000 ms.
        player.toggleVolumeBar();
        player.showDefault();
    }
}
