/*
 * Passes a click on the retry view to the container's retryListener, which must be set before any
 * click.
 */
package com.allebex.tuxiaobei.app.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoadableContainer container;

    RetryClickListener(LoadableContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.retryListener.onRetry();
    }
}
