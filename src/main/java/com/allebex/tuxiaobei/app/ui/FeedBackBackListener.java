/*
 * Closes the feedback screen on a back click by finishing its FeedBackActivity.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class FeedBackBackListener implements View.OnClickListener
{
    final FeedBackActivity activity;

     FeedBackBackListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
