package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final PlayListPanel controller;

    PreviousClickListener(PlayListPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (this.controller.playControlListener != null) {
            // The skip fires only when a listener and a player are set.
            if (this.controller.playerControl != null) {
                this.controller.playControlListener.onPrevious();
            }
        }
        // Shows the panel again with 5000 on every click, even when no skip happened.
        this.controller.showForTimeout(5000);
    }
}
