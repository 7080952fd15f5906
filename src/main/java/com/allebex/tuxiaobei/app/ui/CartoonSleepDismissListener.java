package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * The sleep dialog's OK image: closes the dialog; playback stays paused.
 */
class CartoonSleepDismissListener implements View.OnClickListener {
    final CartoonPlayerActivity activity;

    CartoonSleepDismissListener(CartoonPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sleepDialog.dismiss();
        activity.sleepDialog = null;
    }
}
