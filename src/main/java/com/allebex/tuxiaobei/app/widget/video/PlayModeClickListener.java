/*
 * On a tap, cycles the panel's play mode, refreshes its icon, tells the play control listener if
 * one is set, and keeps the panel shown for 5000 ms.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class PlayModeClickListener implements View.OnClickListener {

    final PlayListPanel owner;

    PlayModeClickListener(PlayListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.playMode = PlayMode.next(owner.playMode);
        owner.updatePlayModeIcon();
        if (owner.playControlListener != null) {
            owner.playControlListener.onPlayModeChanged(owner.playMode);
        }
        owner.showForTimeout(5000);
    }
}
