/*
 * Holds a topic row's icon, title and description views on the row's tag, so getView skips
 * findViewById when it reuses a row.
 */
package com.allebex.tuxiaobei.app.ui;

import android.widget.ImageView;
import android.widget.TextView;

class TopicViewHolder {
    final TopicAdapter adapter;

    public ImageView icon;
    public TextView title;
    public TextView desc;

    TopicViewHolder(TopicAdapter adapter) {
        this.adapter = adapter;
    }
}
