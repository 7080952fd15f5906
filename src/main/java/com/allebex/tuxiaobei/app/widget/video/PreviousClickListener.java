package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class PreviousClickListener implements View.OnClickListener {
    final PlayListPanel controller;

    PreviousClickListener(PlayListPanel con) {
        this.controller = con;
    }

    @Override
    public void onClick(View v) {
        if (this.controller.playControlListener != null) {
            NetworkUtils.formatTime(this.controller.duration);
            // The skip fires only when a listener is set and isReady() is true.
            if (this.controller.isReady()) {
                this.controller.playControlListener.onPrevious();
            }
        }
        // Shows the panel again with 5000 on every click, even when no skip happened.
        this.controller.show(5000);
    }
}
