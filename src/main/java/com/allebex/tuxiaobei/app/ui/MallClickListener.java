/*
 * Opens MallActivity, then changes mallButton's image to the btn_mall_upgrade drawable, so the
 * button changes only after a tap.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.R;

class MallClickListener implements View.OnClickListener {
    final HomeActivity activity;

    MallClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, MallActivity.class);
        activity.startActivity(intent);
        activity.mallButton.setImageResource(R.drawable.btn_mall_upgrade);
    }
}
