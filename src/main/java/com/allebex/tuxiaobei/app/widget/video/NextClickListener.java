package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final PlayListPanel controller;

    NextClickListener(PlayListPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (this.controller.playControlListener != null) {
            // The skip fires only when a listener and a player are set.
            if (this.controller.playerControl != null) {
                this.controller.playControlListener.onNext();
            }
        }
        // Shows the panel again with 5000 on every click, skip or not.
        this.controller.showForTimeout(5000);
    }
}
