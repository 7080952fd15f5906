/*
 * Caches the title text and selection background of one TitleListAdapter row; adapter is its
 * owner.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TitleViewHolder {
    TextView titleView;
    ImageView backgroundView;
    final TitleListAdapter adapter;


    TitleViewHolder(TitleListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
