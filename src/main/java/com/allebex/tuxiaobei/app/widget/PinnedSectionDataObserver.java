/*
 * Keeps the pinned header in step with the adapter's data: both a data change and an invalidation
 * make the list call refreshHeader.
 */
package com.allebex.tuxiaobei.app.widget;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.refreshHeader();
    }
    
    @Override
    public void onInvalidated() {
        listView.refreshHeader();
    }
}
