package com.allebex.tuxiaobei.app.widget;

/**
 * Callback receiving a selected index.
 */
public interface OnIndexSelectedListener {
    /**
     * Receives the chosen index. BaiduAdListener passes 0 when an ad shows.
     */
    void onIndexSelected(int selectedIndex);
}
