/*
 * Passes visibility changes from an ad view straight to the banner's close button.
 */
package com.allebex.tuxiaobei.app.widget.banner;

import com.allebex.tuxiaobei.app.widget.AdViewCallback;

class AdVisibilityListener implements AdViewCallback {

    final AutoViewPagerLayout layout;

    AdVisibilityListener(AutoViewPagerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Only the Baidu ad view is given this callback, so the close button follows that view
        // alone.
        layout.closeView.setVisibility(visibility);
    }
}
