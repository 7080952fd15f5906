package com.allebex.tuxiaobei.app.cartoon;

import com.allebex.tuxiaobei.app.widget.RetryListener;

/**
 * Retry handler for the error/empty state.
 * Re-triggers the data load when the user taps the retry button.
 */
class ReloadListener implements RetryListener {
    private final AppListFragment owner;

    ReloadListener(AppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        // Retrying repeats the fragment's normal load. This listener resets no state of its own.
        owner.reload();
    }
}
