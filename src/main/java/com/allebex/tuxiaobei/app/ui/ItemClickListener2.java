package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
    final DownloadListAdapter2 adapter;
    private final int position;

    ItemClickListener2(DownloadListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Forwards the row position. setListener must be called before any row is clicked.
        adapter.listener.onSelected(position);
    }
}
