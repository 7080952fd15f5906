package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * A retry click only calls the activity's loadData.
 */
class TuijianRetryClickListener implements View.OnClickListener {
    final TuijianActivity activity;
    TuijianRetryClickListener(TuijianActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
