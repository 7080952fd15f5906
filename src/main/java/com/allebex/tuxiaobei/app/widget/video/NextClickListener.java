package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class NextClickListener implements View.OnClickListener {
    final PlayListPanel controller;

    NextClickListener(PlayListPanel con) {
        this.controller = con;
    }

    @Override
    public void onClick(View v) {
        if (this.controller.playControlListener != null) {
            NetworkUtils.formatTime(this.controller.duration);
            // The skip fires only when a listener is set and isReady() is true.
            if (this.controller.isReady()) {
                this.controller.playControlListener.onNext();
            }
        }
        // Shows the panel again with 5000 on every click, skip or not.
        this.controller.show(5000);
    }
}
