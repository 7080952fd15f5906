/*
 * Closes the 3G warning and sets back the choose flag that playItem cleared, but, unlike the
 * confirm button, never calls prepareItem.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * The 3G warning's "cancel": the episode stays stopped.
 */
class CartoonPlay3gCancelListener implements View.OnClickListener {
    final CartoonPlayerActivity activity;

    CartoonPlay3gCancelListener(CartoonPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.alertDialog.dismiss();
        activity.playerControl.setChooseFlag(true);
    }
}
