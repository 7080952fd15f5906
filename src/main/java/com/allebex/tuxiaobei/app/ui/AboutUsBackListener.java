/*
 * Closes the about screen on a back click by finishing the AboutUsActivity passed in.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class AboutUsBackListener implements View.OnClickListener
{
    final AboutUsActivity activity;

    AboutUsBackListener(AboutUsActivity aboutUsActivity) {
        this.activity = aboutUsActivity;
    }

    @Override
    public void onClick(View v) {
     
        activity.finish(); 
    }
}
