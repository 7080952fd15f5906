/*
 * Switches layouts by passing the exit or full-screen button id to changeLayout, chosen by
 * fullScreen, then keeps the controls shown for 5000 ms.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

class ScreenModeClickListener implements View.OnClickListener {

    final PlayListPanel player;

    ScreenModeClickListener(PlayListPanel player) {
        this.player = player;
    }

    public void onClick(View view) {
        if (player.fullScreen) {
            player.changeLayout(R.id.playerMenuExit);
        } else {
            player.changeLayout(R.id.id_fullScreen_btn);
        }
        player.showForTimeout(5000);
    }
}
