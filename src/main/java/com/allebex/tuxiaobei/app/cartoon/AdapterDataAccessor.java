package com.allebex.tuxiaobei.app.cartoon;

import android.util.SparseArray;

import com.allebex.tuxiaobei.app.adapter.TabDataSource;

import java.util.List;

/**
 * Data accessor facade for the application list adapter.
 */
class AdapterDataAccessor implements TabDataSource {
    private final ApplicationFragment owner;

    AdapterDataAccessor(ApplicationFragment owner) {
        this.owner = owner;
    }

    @Override
    public SparseArray getTabs() {
        return owner.tabTitles;
    }

    @Override
    public void selectTab(int tabId) {
        // selectTab removes the tab id and addTab puts it back. The handlers call selectTab on
        // success and addTab on failure or empty results.
        owner.pendingRetries.remove(tabId);
    }

    @Override
    public void addTab(int tabId, String title) {
        owner.pendingRetries.put(tabId, title);
    }

    /**
     * Fixed answers: never loading, no items, count 0.
     */
    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public List getItems() {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
