package com.allebex.tuxiaobei.app.widget.video;

import com.allebex.tuxiaobei.app.model.VideoItem;

import java.util.ArrayList;

/**
 * Playlist events; onListUpdated hands over the whole item list and the playing index.
 */
public interface PlayListCallback {
    void onHide();

    void onListUpdated(ArrayList<VideoItem> list, int playingIndex);

    void onItemSelected(int index);
}
