/*
 * Receives PlayStatusReceiver's messages on the thread that created it and applies them to a
 * DownloadedListFragment's adapter. A what 100 message updates one row's progress and a what 8
 * message reloads the finished download states; other codes are ignored. The fragment is held
 * weakly, so queued messages do not keep it reachable.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

class FragmentHandler extends Handler
{
    private WeakReference fragmentRef;

    public FragmentHandler(DownloadedListFragment downloadedListFragment) {
        fragmentRef = new WeakReference(downloadedListFragment);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        DownloadedListFragment fragment = (DownloadedListFragment) fragmentRef.get();
        // A message that comes after the fragment is gone has no list to update.
        if (fragment == null) {
            return;
        }

        switch (msg.what) {

            case 100:
                 int[] tabs = (int[]) msg.obj;
                // obj is the mCurrTab int array, and progress is applied only when tabs[0] equals
                // this fragment's type.
                if (tabs[0]==fragment.type) {
                    // arg2 carries the vid; the position map gives its row or -1, and the flag
                    // tells updateProgress whether the row was found.
                    int position = fragment.downloadAdapter.getPositionMap().get(msg.arg2, -1);
                    if (position!=-1) {
                        fragment.downloadAdapter.updateProgress(position, msg.arg2, true);
                    }else {
                        fragment.downloadAdapter.updateProgress(position, msg.arg2, false);
                    }
                }
                break;
            case 8:
                // Uses the same query as mode 2 in buildItems: tab -1, mode 2.
                SparseArray finishedItems = fragment.downloadManager.queryDownloads(fragment.type, -1, 2);
                fragment.downloadAdapter.setDownloadStates(finishedItems);
                if (fragment.downloadAdapter.getPositionMap() != null) {                    
                    // Drops the finished vid from the position map. An app_homeListBtn message
                    // leaves arg2 at 0, so in that case only a key 0 entry could be removed.
                    if (fragment.downloadAdapter.getPositionMap().indexOfKey(msg.arg2) >= 0) {
                        fragment.downloadAdapter.getPositionMap().delete(msg.arg2);
                    }
                }
                break;
            default:
                break;
        }

    }

}
