/*
 * Callbacks a player screen receives when its item list, selection, removals, play state or
 * readiness change.
 */
package com.allebex.tuxiaobei.app.adapter;

import java.util.List;

public interface PlayerListener {
    void onItemsUpdated(int index, List items);

    void onItemSelected(int index);

    void onItemRemoved(int index);

    void onPlayStateChanged(int index, int resId, int vid);

    void onPlayerReady();
}
