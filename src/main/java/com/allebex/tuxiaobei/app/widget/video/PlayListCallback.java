package com.allebex.tuxiaobei.app.widget.video;

import com.allebex.tuxiaobei.app.model.VideoItem;

import java.util.ArrayList;

/**
 * Playlist events; onListUpdated hands over the whole item list plus one int.
 */
public interface PlayListCallback {
    void onHide();

    void onListUpdated(ArrayList<VideoItem> arrayList, int i);

    void onItemSelected(int i);
}
