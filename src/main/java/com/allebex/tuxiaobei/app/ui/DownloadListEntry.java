/*
 * One list row: the VideoItem it shows, the SlideItemView drawn for it and the fragment that owns
 * the list.
 */
package com.allebex.tuxiaobei.app.ui;

import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.widget.slideview.SlideItemView;

public class DownloadListEntry {

    public SlideItemView slideItem;
    public VideoItem download;

    final DownloadedListFragment owner;

    public DownloadListEntry(DownloadedListFragment downloadedListFragment) {
        super();
        owner = downloadedListFragment;
    }
}
