/*
 * Closes the banner for good when its close text is tapped: it hides the layout, destroys the ad
 * views and stops the auto scroll.
 */
package com.allebex.tuxiaobei.app.widget.banner;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final AutoViewPagerLayout layout;

    CloseClickListener(AutoViewPagerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.setVisibility(View.GONE);

        layout.releaseAds();
        layout.viewPager.stopAutoScroll();
    }
}
