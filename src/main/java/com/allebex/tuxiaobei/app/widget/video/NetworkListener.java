package com.allebex.tuxiaobei.app.widget.video;

/**
 * Told when playback finds no network, or finds itself on mobile data.
 */
public interface NetworkListener {
    void onNoNetwork();

    void onMobileNetwork();
}
