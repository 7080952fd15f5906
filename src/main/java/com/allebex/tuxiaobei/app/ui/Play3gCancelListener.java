/*
 * Cancels playback after the mobile-network warning: it closes the dialog, stops the player, turns
 * off the controller's notification state and rotation, and sets the choose flag. Nothing happens
 * when the dialog is null or hidden.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class Play3gCancelListener implements View.OnClickListener {
    final NetworkWarningDialog owner;

    Play3gCancelListener(NetworkWarningDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.owner.alertDialog != null && this.owner.owner.alertDialog.isShowing()) {
            this.owner.owner.alertDialog.dismiss();
            this.owner.owner.playerOverlay.stop();
            RadioPlayerActivity.controller.updateNotificationState(false);
            RadioPlayerActivity.controller.setRotating(false);
            this.owner.owner.playerOverlay.setChooseFlag(true);
        }

    }
}
