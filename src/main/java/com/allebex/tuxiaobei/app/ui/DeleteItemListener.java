/*
 * Deletes one row, given by its index, from a DownloadedListFragment. In mode 1 it removes the
 * download record and its file, then broadcasts app_homeListBtn so that receivers requery; in mode
 * 2 it removes only the play history entry.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;

class DeleteItemListener implements IndexListener
{
    final DownloadedListFragment fragment;

    DeleteItemListener(DownloadedListFragment downloadedListFragment) {
        super();
        fragment = downloadedListFragment;
    }

    @Override
    public void onSelected(int index) {

        if (fragment.mode == 1) {
            // The vid and file name are read before items.remove, which shifts every later row
            // down by one.
            fragment.downloadManager.deleteDownload(fragment.items.get(index).download.getVideoId());
            fragment.downloadManager.deleteFinalFile(fragment.items.get(index).download.getVideoId(), fragment.items.get(index).download.getFileName());
            fragment.items.remove(index);
            fragment.downloadAdapter.updateSelection(fragment.items, index);
            Intent intent = new Intent();
            intent.setAction("app_homeListBtn");
            fragment.context.sendBroadcast(intent);

        }
        else {

            fragment.downloadManager.deletePlayHistory(fragment.items.get(index).download.getVideoId());
            fragment.items.remove(index);
            // Removing index 1 of 4 moves rows 2 and 3 to positions 1 and 2, so the vid to
            // position map no longer matches and is emptied.
            fragment.downloadAdapter.getPositionMap().clear();
            fragment.downloadAdapter.updateSelection(fragment.items, index);
            
        }
    
            
    }
}
