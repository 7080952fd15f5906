package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * The 3G warning's "play": loads the current episode on mobile data.
 */
class CartoonPlay3gConfirmListener implements View.OnClickListener {
    final CartoonPlayerActivity activity;

    CartoonPlay3gConfirmListener(CartoonPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.alertDialog.dismiss();
        activity.playerControl.setChooseFlag(true);
        activity.prepareItem(activity.currentMedia);
    }
}
