/*
 * Applies the home screen's UI updates on the handler's thread, keyed by message.what. The JSON
 * handlers send 1 after a page is stored in items, 2 on request failure, 3 on a parse error and 9
 * after labels are parsed. Codes 8 and 100 carry download changes and progress, with the video id
 * in arg2. Both share the adapter's positions map: 100 may read it to find a row, and 8 removes
 * the arg2 entry.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.util.Map;

class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Reloads all downloads into the adapter, redraws, and drops arg2 from positions, so
            // later progress for that video finds no row.
            case 8:
                activity.cachedList = activity.dataStore.getAllDownloads();
                activity.adapter.setDownloadList(activity.cachedList);
                activity.adapter.notifyDataSetChanged();
                if (activity.adapter.getPositions() != null && activity.adapter.getPositions().containsKey(Integer.valueOf(message.arg2))) {
                    activity.adapter.getPositions().remove(Integer.valueOf(message.arg2));
                }
                break;
            case 100:
                // obj must be an int[] of two or more. [0] (babyMode plus the category id) is
                // compared with typeCode plus one to decide whether to draw. [1] picks how the
                // row is found.
                int[] notification = (int[]) message.obj;
                // For example, typeCode 2 matches only when notification[0] is 3; on a mismatch
                // updateProgress still saves progress but draws nothing.
                boolean matchedTab = activity.typeCode + 1 == notification[0];
                if (notification[1] == 0) {
                    activity.adapter.updateProgress(message.arg1, message.arg2, matchedTab);
                    break;
                } else {
                    Map pendingMap = activity.adapter.getPositions();
                    if (pendingMap != null && pendingMap.containsKey(Integer.valueOf(message.arg2))) {
                        activity.adapter.updateProgress((Integer) pendingMap.get(Integer.valueOf(message.arg2)), message.arg2, matchedTab);
                    }
                    break;
                }
            case 1:
                activity.dismissLoadingDialog();
                // Category 3 leaves the adapter's items and downloads as they were; the pull still
                // completes below.
                if (activity.categoryIndex != 3) {
                    activity.adapter.setItems(activity.items);
                    activity.cachedList = activity.dataStore.getAllDownloads();
                    activity.adapter.setDownloadList(activity.cachedList);
                    activity.adapter.notifyDataSetChanged();
                }
                // isLoadMore picks which pull to complete, and hasMore sets whether the footer
                // offers more.
                if (activity.isLoadMore) {
                    activity.refreshListView.onPullUpRefreshComplete();
                } else {
                    activity.refreshListView.onPullDownRefreshComplete();
                }
                if (activity.hasMore) {
                    activity.refreshListView.setHasMoreData(true);
                    break;
                } else {
                    activity.refreshListView.setHasMoreData(false);
                    break;
                }
            case 2:
            case 3:
                activity.dismissLoadingDialog();
                // A failed load-more only ends the pull; a failed refresh also shows noDataLayout
                // in loadMode 4, or a toast otherwise.
                if (activity.isLoadMore) {
                    activity.refreshListView.onPullUpRefreshComplete();
                } else {
                    activity.refreshListView.onPullDownRefreshComplete();
                    if (activity.loadMode == 4) {
                        NetworkUtils.showView(activity.noDataLayout);
                    } else {
                        activity.showLongToastRes(R.string.nodata);
                    }
                }
                break;
            case 9:
                activity.fillLabels();
                break;
            // Unknown codes are ignored.
            default:
                return;
        }
    }
}
