package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

class ControlButtonClickListener implements View.OnClickListener {

    final PlayListPanel player;

    ControlButtonClickListener(PlayListPanel player) {
        this.player = player;
    }

    public void onClick(View view) {

        // While locked, only the lock button responds
        if (player.locked && (view.getId() != R.id.playerLockScreenBtn))
            return;

        switch (view.getId()) {
            case R.id.playerLockScreenBtn:
                if (player.locked) {
                    // Message 3 hides the lock button later; cancel it so the button stays visible
                    // once unlocked.
                    player.handler.removeMessages(3);
                    player.unlockScreen();
                } else {
                    player.lockScreen();
                    // After locking, message 3 hides the lock button itself 5000 ms later.
                    player.handler.sendEmptyMessageDelayed(3, 5000);
                }
                player.resetHideTimer();
                break;
            case R.id.id_fullScreen_btn:
                player.handleMenuAction(view.getId());
                break;

            // Toggles the sleep panel without resetting the hide timer.
            case R.id.playerSleepBtn:
                if (player.sleepPanelShowing) {
                    player.hideSleepPanel();
                } else {
                    player.showSleepPanel();
                }
                break;
            case R.id.playerMenuExit:
                player.handleMenuAction(view.getId());
                break;
            default:
                break;
        }
    }
}
