/*
 * Retry hook for the loadable container; a retry asks the owning list fragment to reload its
 * current tab.
 */
package com.allebex.tuxiaobei.app.cartoon;

import com.allebex.tuxiaobei.app.widget.RetryListener;

class CartoonLoadClickListener implements RetryListener {

    final CartoonListFragment owner;

    CartoonLoadClickListener(CartoonListFragment cartoonListFragment) {
        this.owner = cartoonListFragment;
    }

    @Override
    public void onRetry() {
        owner.reload();
    }
}
