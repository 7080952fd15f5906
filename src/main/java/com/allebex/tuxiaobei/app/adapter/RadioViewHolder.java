/*
 * Caches the views of one radio row so that RadioListAdapter.getView looks them up once per
 * inflated row; adapter holds the owning adapter.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RadioViewHolder {
    TextView titleView, sectionView;
    TextView playNumberView;

    LinearLayout itemLayout;
    FrameLayout sectionLayout;
    ImageView iconView;

    final RadioListAdapter adapter;


    RadioViewHolder(RadioListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
