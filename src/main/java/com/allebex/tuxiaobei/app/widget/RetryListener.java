package com.allebex.tuxiaobei.app.widget;

/**
 * Listener interface be called when user clicks the retry button
 */
public interface RetryListener {
    /**
     * Called when a user clicks the retry button
     */
    void onRetry();
}
