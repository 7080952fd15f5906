package com.allebex.tuxiaobei.app.widget;

/**
 * Callback receiving a visibility for the banner's close button.
 */
public interface AdViewCallback {
    /**
     * Receives View.VISIBLE, INVISIBLE or GONE. BaiduAdListener passes VISIBLE when an ad shows.
     */
    void onVisibilityChanged(int visibility);
}
