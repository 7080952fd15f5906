package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final HomeActivity activity;

    RetryClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Does the same as ReloadClickListener; both only call loadData.
        activity.loadData();
    }
}
