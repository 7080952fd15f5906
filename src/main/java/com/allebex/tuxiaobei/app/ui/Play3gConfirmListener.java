package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * Handles the choice to keep playing on mobile data.
 */
class Play3gConfirmListener implements View.OnClickListener {
    final NetworkWarningDialog owner;

    Play3gConfirmListener(NetworkWarningDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.owner.alertDialog != null && this.owner.owner.alertDialog.isShowing()) {
            this.owner.owner.alertDialog.dismiss();
            // State 0 loads the current item's URL and state 4 resumes in place; other states only get
            // the choose flag.
            if(this.owner.owner.playerOverlay.getPlayState() == 0) {
                this.owner.owner.resolveUrl(this.owner.owner.currentItem);
            }

            if(this.owner.owner.playerOverlay.getPlayState() == 4) {
                this.owner.owner.playerOverlay.play();
            }

            // Set whichever branch ran.
            this.owner.owner.playerOverlay.setChooseFlag(true);
        }

    }
}
