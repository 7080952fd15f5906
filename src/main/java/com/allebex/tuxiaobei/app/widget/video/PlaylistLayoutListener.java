/*
 * After a layout pass, lines the control handle up with the next button's left edge by setting its
 * left margin.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class PlaylistLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AudioPlayerView owner;
    private final RelativeLayout.LayoutParams layoutParams;

    PlaylistLayoutListener(AudioPlayerView owner, RelativeLayout.LayoutParams layoutParams) {
        this.owner = owner;
        this.layoutParams = layoutParams;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // The listener is removed first so this runs once. Setting layout params causes another
        // layout, which would otherwise call it again.
        owner.nextButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        layoutParams.setMargins(owner.nextButton.getLeft(), 0, 0, 0);
        owner.controlHandle.setLayoutParams(layoutParams);
    }
}
