package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * Closes the web page screen when back is clicked.
 */
class WebBackClickListener implements View.OnClickListener {
    final WebViewActivity activity;
    WebBackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
