package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * A reload click only calls the activity's loadData.
 */
class TuijianReloadClickListener implements View.OnClickListener {
    final TuijianActivity activity;
    TuijianReloadClickListener(TuijianActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
