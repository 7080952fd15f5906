/*
 * Applies the results of TopicContentActivity's work on the main thread. Message 0 means a page
 * loaded, 1 and 2 mean the request or parse failed, 8 means a download finished, and 100 carries
 * download progress. It reads the items, flags and download list that the response handler and
 * pull listener left on the activity. It then refreshes contentAdapter and ends the pull gesture
 * on listView.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.util.Map;

class TopicContentHandler extends Handler {
    final TopicContentActivity activity;

    TopicContentHandler(TopicContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // load completed
            case 0: {
                activity.dismissLoadingDialog();
                // The first load binds contentAdapter to contentListView once, with showType as
                // its tab. Later loads reuse it but re-read downloads from localDataManager, so
                // items finished in the meantime show as downloaded.
                if (activity.firstLoad) {
                    activity.contentAdapter.setCurrentTab(activity.showType);
                    activity.contentAdapter.setItems(activity.items);
                    activity.contentAdapter.setDownloadList(activity.downloadList);
                    activity.contentListView.setAdapter(activity.contentAdapter);
                    activity.firstLoad = false;
                } else {
                    activity.contentAdapter.setItems(activity.items);
                    activity.downloadList = activity.localDataManager.getAllDownloads();
                    activity.contentAdapter.setDownloadList(activity.downloadList);
                }
                activity.contentAdapter.notifyDataSetChanged();
                // loadMore is true only for a pull-up page load, so this ends whichever gesture
                // started the request.
                if(activity.loadMore) {
                    activity.listView.onPullUpRefreshComplete();
                } else {
                    activity.listView.onPullDownRefreshComplete();
                }

                // hasMore turns false when a page comes back empty, and this tells the list
                // there is nothing more to load.
                if (activity.hasMore) {
                    activity.listView.setHasMoreData(true);
                } else {
                    activity.listView.setHasMoreData(false);
                }
                break;
            }
            // request or parse failed
            case 1:
            case 2:
                activity.dismissLoadingDialog();
                if(activity.loadMore) {
                    // The page that failed is asked for again on the next pull up.
                    activity.curPage--;
                    activity.listView.onPullUpRefreshComplete();
                } else {
                    activity.listView.onPullDownRefreshComplete();
                    // Only loadMode 4 shows the no-data layout; any other mode leaves the list as
                    // it was and shows a toast.
                    if (activity.loadMode == 4) {
                        NetworkUtils.showView(activity.noDataLayout);
                    } else {
                        activity.showLongToastRes(R.string.nodata);
                    }
                }
                break;
            // download finished
            case 8: {
                // Reloading all downloads lets the finished item's row redraw as downloaded.
                activity.downloadList = activity.localDataManager.getAllDownloads();
                activity.contentAdapter.setDownloadList(activity.downloadList);
                activity.contentAdapter.notifyDataSetChanged();
                // arg2 keys the positions map. Removing the finished key makes later progress
                // messages of the map-lookup kind skip that download.
                if (activity.contentAdapter.getPositions() != null
                        && activity.contentAdapter.getPositions().containsKey(msg.arg2)) {
                    activity.contentAdapter.getPositions().remove(msg.arg2);
                }
                break;
            }
            // download progress
            case 100: {
                // obj is an int array. When status[1] is 0, the row comes from the positions map
                // keyed by arg2, minus one; otherwise it comes from arg1 minus one. For example, a
                // map entry 42→3 with arg2 42 calls updateProgress(2, 42, true).
                int[] status = (int[]) msg.obj;
                if (status[1] == 0) {
                    Map<Integer, Integer> map = activity.contentAdapter.getPositions();
                    if (map != null) {
                        boolean located = map.containsKey(msg.arg2);
                        if (located) {
                            activity.contentAdapter.updateProgress(map.get(msg.arg2) - 1, msg.arg2, located);
                        }
                    }
                } else {
                    activity.contentAdapter.updateProgress(msg.arg1 - 1, msg.arg2, true);
                }
                break;
            }
        }

    }
}
