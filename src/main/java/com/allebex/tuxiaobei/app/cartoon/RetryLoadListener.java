package com.allebex.tuxiaobei.app.cartoon;

import com.allebex.tuxiaobei.app.widget.RetryListener;

/**
 * Retry handler for the error state.
 * Reloads the current subject when the user taps the retry button.
 */
class RetryLoadListener implements RetryListener {
    private final CartoonTabFragment owner;

    RetryLoadListener(CartoonTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        // loadingMore is cleared first, so the reloaded page replaces the list instead of being
        // appended.
        owner.reloadFromStart();
    }
}
