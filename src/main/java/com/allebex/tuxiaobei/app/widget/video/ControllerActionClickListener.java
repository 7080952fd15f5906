/*
 * Calls the optional back callback on click, then keeps the controls shown for 5000 ms.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class ControllerActionClickListener implements View.OnClickListener {

    final PlayListPanel player;

    ControllerActionClickListener(PlayListPanel player) {
        this.player = player;
    }

    public void onClick(View view) {
        // The callback may be unset, in which case only the timeout runs.
        if (player.playControlListener != null)
            player.playControlListener.onBack();
        player.showForTimeout(5000);
    }
}
