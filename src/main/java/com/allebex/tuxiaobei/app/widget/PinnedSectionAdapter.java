package com.allebex.tuxiaobei.app.widget;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
    /**
     * True for positions whose item is a pinned section.
     */
    boolean isItemPinned(int itemPosition);
}
