/*
 * Finishes TuijianActivity when its back control is tapped, returning to the previous screen.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class TuijianBackClickListener implements View.OnClickListener {
    final TuijianActivity activity;
    TuijianBackClickListener(TuijianActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
