package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ReloadClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Does the same as RetryClickListener; both only call loadData.
        activity.loadData();
    }
}
