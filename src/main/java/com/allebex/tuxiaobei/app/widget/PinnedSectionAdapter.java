package com.allebex.tuxiaobei.app.widget;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
    /**
     * True for the view type of the pinned section rows.
     */
    boolean isItemPinned(int viewType);
}
