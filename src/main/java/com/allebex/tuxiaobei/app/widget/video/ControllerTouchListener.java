/*
 * Hides the shown controller on touch-down and always returns false, so the touch is never
 * consumed and other handlers still receive it.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener {

    final PlayListPanel player;

    ControllerTouchListener(PlayListPanel player) {
        this.player = player;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && player.controllerShowing) {
            player.hide();
            return false;
        }
        return false;
    }
}
