/*
 * Applies load results and download updates to a CartoonTabFragment on the thread that created it
 * in initAll. The fragment is held through a weak reference, so a pending message cannot keep a
 * destroyed fragment alive. Cases 0, 2 and 3 each count one finished request and close the loading
 * dialog only when completedLoads catches up with pendingLoads. They then stop whichever pull
 * indicator loadingMore marks as active. The same handler is given to the receiver created in
 * onResume; messages 8 and 100 carry an int array in obj and refresh download states and per-item
 * progress once an adapter exists.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.VideoListAdapter;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * Handler for the cartoon list view.
 * Processes load results, download state updates, and progress events.
 */
class CartoonListHandler extends Handler {
    private WeakReference ref;

    public CartoonListHandler(CartoonTabFragment owner) {
        ref = new WeakReference(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CartoonTabFragment owner = (CartoonTabFragment) ref.get();
        // A message that outlives the collected fragment has nothing left to update.
        if (owner == null) {
            return;
        }

        switch (msg.what) {
            // load succeeded
            case 0:
                // This pairs with pendingLoads++ in loadUrl: with two overlapping loads, the
                // dialog stays up until the second result arrives.
                owner.completedLoads += 1;
                if (owner.completedLoads == owner.pendingLoads) {
                    ((MainTabActivity) owner.context).dismissLoadingDialog();
                }
                owner.loadableContainer.showContent();
                if (owner.dataAccessor != null) {
                    // Reports this tab as loaded to the data source; the failure and empty
                    // branches call addTab for the same tid.
                    owner.dataAccessor.selectTab(owner.tid);
                }
                // The adapter is built on the first successful load with the downloads queried for
                // this media type and tab. Later loads only swap its items, so the list keeps the
                // same adapter.
                if (owner.adapter == null) {
                    owner.adapter = new VideoListAdapter(owner.context, owner.cartoonList, true, owner.selectShow);
                    owner.adapter.setDownloadStates(owner.downloadHelper.queryDownloads(owner.selectShow, owner.tid, 2));
                    owner.adapter.setListView(owner.listView);
                    owner.adapter.setSubjectNo(owner.subjectNo);
                    owner.listView.setAdapter(owner.adapter);
                } else {
                    owner.adapter.setItems(owner.cartoonList);
                }
                if (owner.loadingMore) {
                    owner.pullListView.onPullUpRefreshComplete();
                } else {
                    owner.pullListView.onPullDownRefreshComplete();
                }
                if (owner.hasMoreData) {
                    owner.pullListView.setHasMoreData(true);
                } else {
                    owner.pullListView.setHasMoreData(false);
                }
                break;

            // load failed
            case 2:
                owner.completedLoads += 1;
                if (owner.completedLoads == owner.pendingLoads) {
                    ((MainTabActivity) owner.context).dismissLoadingDialog();
                }
                // Only an empty list switches to the error view and records the tab through
                // addTab. When items are already shown, a failure only toasts and keeps them
                // visible.
                if (owner.cartoonList.size() == 0) {
                    owner.loadableContainer.showError();
                    owner.dataAccessor.addTab(owner.tid, (String) owner.dataAccessor.getTabs().get(owner.tid));
                } else {
                    owner.loadableContainer.showContent();
                    NetworkUtils.showToast(owner.context, R.string.str_load_data_fail);
                }
                if (owner.loadingMore) {
                    owner.pullListView.onPullUpRefreshComplete();
                } else {
                    owner.pullListView.onPullDownRefreshComplete();
                }
                break;

            // no data returned
            case 3:
                owner.completedLoads += 1;
                if (owner.completedLoads == owner.pendingLoads) {
                    ((MainTabActivity) owner.context).dismissLoadingDialog();
                }
                if (owner.loadingMore) {
                    owner.pullListView.onPullUpRefreshComplete();
                } else {
                    owner.pullListView.onPullDownRefreshComplete();
                }
                // Same split as the failure case: with no items the empty view is shown and the
                // tab is recorded; otherwise the old items stay and a no-data toast appears.
                if (owner.cartoonList.size() == 0) {
                    owner.loadableContainer.showEmpty();
                    owner.dataAccessor.addTab(owner.tid, (String) owner.dataAccessor.getTabs().get(owner.tid));
                } else {
                    owner.loadableContainer.showContent();
                    NetworkUtils.showToast(owner.context, R.string.str_load_no_data);
                }
                break;

            case 8:
                // The third element of the array is matched against subjectNo; a null array
                // applies the update whatever the subject.
                int[] params = (int[]) msg.obj;
                if (owner.adapter != null && (params == null || owner.subjectNo == params[2])) {
                    SparseArray downloadStates = owner.downloadHelper.queryDownloads(owner.selectShow, owner.tid, 2);
                    owner.adapter.replaceDownloadStates(downloadStates);
                    // arg2 is the key into the adapter's position map; its entry is dropped after
                    // the download states are replaced.
                    if (owner.adapter.getPositionMap() != null && owner.adapter.getPositionMap().indexOfKey(msg.arg2) >= 0) {
                        owner.adapter.getPositionMap().delete(msg.arg2);
                    }
                    if (!owner.dataAccessor.isLoading()) {
                        // The adapter is only marked dirty here; the fragment's
                        // refreshAdapterIfDirty calls notifyDataSetChanged later and clears the
                        // flag.
                        owner.adapterDirty = true;
                    }
                }
                break;

            case 100:
                if (owner.adapter != null) {
                    params = (int[]) msg.obj;
                    // The first element must match this fragment's selectShow. When the second
                    // element is 0 and the subject matches, position arg1 is updated directly.
                    // Otherwise the position is looked up by arg2, and a missing key (-1) passes
                    // false as the last argument.
                    if (params[0] == owner.selectShow) {
                        if (params[1] == 0) {
                            if (owner.subjectNo == params[2]) {
                                owner.adapter.updateProgress(msg.arg1, msg.arg2, true);
                            } else {
                                int position = owner.adapter.getPositionMap().get(msg.arg2, -1);
                                if (position != -1) {
                                    owner.adapter.updateProgress(position, msg.arg2, true);
                                } else {
                                    owner.adapter.updateProgress(position, msg.arg2, false);
                                }
                            }
                        } else if (owner.subjectNo == params[2]) {
                            SparseIntArray positionMap = owner.adapter.getPositionMap();
                            // When the second element is non-zero, only a matching subject and a
                            // non-empty map lead to an update; a missing key gives
                            // SparseIntArray's default position 0 together with false.
                            if (positionMap.size() != 0) {
                                if (positionMap.indexOfKey(msg.arg2) >= 0) {
                                    owner.adapter.updateProgress(positionMap.get(msg.arg2), msg.arg2, true);
                                } else {
                                    owner.adapter.updateProgress(positionMap.get(msg.arg2), msg.arg2, false);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
