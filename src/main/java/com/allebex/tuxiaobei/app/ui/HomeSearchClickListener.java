/*
 * Opens SearchActivity from the home screen's search control, using the HomeActivity's context and
 * starting it from that activity.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

class HomeSearchClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeSearchClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity.context, SearchActivity.class);
        // SearchActivity receives the current categoryIndex under the extra name "tab".
        intent.putExtra("tab", activity.categoryIndex);
        activity.startActivity(intent);
    }
}
