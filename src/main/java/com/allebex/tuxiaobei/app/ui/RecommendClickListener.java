/*
 * Opens TuijianActivity, then changes recommendButton's image to the btn_recommend_upgrade
 * drawable.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.R;

class RecommendClickListener implements View.OnClickListener {
    final HomeActivity activity;

    RecommendClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, TuijianActivity.class);
        activity.startActivity(intent);
        activity.recommendButton.setImageResource(R.drawable.btn_recommend_upgrade);
    }
}
