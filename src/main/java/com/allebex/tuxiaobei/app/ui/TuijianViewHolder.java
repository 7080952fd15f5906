package com.allebex.tuxiaobei.app.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a recommendation row's views so recycled rows skip findViewById.
 */
class TuijianViewHolder {
    final TuijianAdapter adapter;

    public ImageView icon;
    public TextView title;
    public Button downloadButton;

    TuijianViewHolder(TuijianAdapter adapter) {
        this.adapter = adapter;
    }
}
