package com.allebex.tuxiaobei.app.widget.banner;

import com.allebex.tuxiaobei.app.widget.OnIndexSelectedListener;

class AdVisibilityListener implements OnIndexSelectedListener {

    final AutoViewPagerLayout layout;

    AdVisibilityListener(AutoViewPagerLayout layout) {
        this.layout = layout;
    }

    /**
     * The value goes straight to setVisibility, so senders must pass View.VISIBLE, INVISIBLE or
     * GONE.
     */
    @Override
    public void onIndexSelected(int position) {
        layout.closeView.setVisibility(position);
    }
}
