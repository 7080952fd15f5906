/*
 * Forwards a tap on a row's item area to the adapter's IndexListener, passing the position fixed
 * when getView bound the row.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class IndexClickListener implements View.OnClickListener {
    final DownloadedListAdapter adapter;
    private final int position;

    IndexClickListener(DownloadedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSelected(position);
    }
}
