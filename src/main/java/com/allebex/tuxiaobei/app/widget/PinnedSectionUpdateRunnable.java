/*
 * Runnable that calls refreshHeader on the list when it runs, so a header refresh can be posted
 * for later.
 */
package com.allebex.tuxiaobei.app.widget;

class PinnedSectionUpdateRunnable implements Runnable {
    final PinnedSectionListView listView;

    PinnedSectionUpdateRunnable(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.refreshHeader();
    }
}
