/*
 * Routes clicks from the lock, full-screen, sleep and exit buttons to PlayListPanel. While the
 * controls are locked, every button but the lock button is ignored. Locking posts message 3, which
 * hides the lock button after 5000 ms, and unlocking cancels it. The lock branch then calls
 * showDefault.
 */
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
                    // Cancel the pending message 3 so the lock button is not hidden after
                    // unlocking.
                    player.messageHandler.removeMessages(3);
                    player.unlockControls();
                } else {
                    player.lockControls();
                    player.messageHandler.sendEmptyMessageDelayed(3, 5000);
                }
                player.showDefault();
                break;
            case R.id.id_fullScreen_btn:
                // Full screen and exit both pass their own view id, and changeLayout picks the
                // mode from that id.
                player.changeLayout(view.getId());
                break;

            case R.id.playerSleepBtn:
                // Sleep flips to the opposite of sleepOn, always passing true as the second
                // argument.
                if (player.sleepOn) {
                    player.updateSleepState(false, true);
                } else {
                    player.updateSleepState(true, true);
                }
                break;
            case R.id.playerMenuExit:
                player.changeLayout(view.getId());
                break;
            default:
                break;
        }
    }
}
