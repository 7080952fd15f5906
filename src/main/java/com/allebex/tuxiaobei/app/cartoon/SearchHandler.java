/*
 * Applies search load results and download events to a SearchResultFragment. Messages 0, 3 and 2
 * come from SearchResponseCallback (rows, no rows, failure). Each of them raises completedRequests
 * and ends the pull animation for the current direction. Message 8 re-reads download states, and
 * message 100 updates one row's progress. The fragment is held through a WeakReference, so a late
 * message does nothing once it has been collected.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.VideoListAdapter;
import com.allebex.tuxiaobei.app.ui.SearchNewActivity;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.lang.ref.WeakReference;

class SearchHandler extends Handler {
	private WeakReference ownerRef;

	public SearchHandler(SearchResultFragment owner) {
		ownerRef = new WeakReference(owner);

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SearchResultFragment owner = (SearchResultFragment) ownerRef.get();
		// A message that outlives the collected fragment has nothing left to update.
		if (owner == null) {
			return;
		}
		switch (msg.what) {
		// 加载成功
		case 0:
			// Every outcome raises completedRequests. The loading indicator hides only when it equals
			// requestCount, which also counts offline attempts.
			owner.completedRequests++;
			if (owner.completedRequests == owner.requestCount) {
				((SearchNewActivity) owner.context).dismissLoadingDialog();
			}

			// initViews normally builds the adapter; this branch builds an identical one if it is
			// still missing.
			if (owner.adapter == null) {
				owner.adapter = new VideoListAdapter(owner.context, owner.items, false, owner.showType);
				SparseArray downloadStates = owner.downloadManager.queryDownloads(owner.showType, -1, 2);
				owner.adapter.setDownloadStates(downloadStates);
				owner.adapter.setListView(owner.listView);
				
				owner.adapter.setSubjectNo(-1);
				owner.listView.setAdapter(owner.adapter);
			} else {
				owner.adapter.setItems(owner.items);
			}

			if (owner.loadingMore) {
				owner.refreshListView.onPullUpRefreshComplete();
			} else {
				owner.refreshListView.onPullDownRefreshComplete();
			}
			if (owner.hasMore) {
				owner.refreshListView.setHasMoreData(true);
			} else {
				owner.refreshListView.setHasMoreData(false);
			}
			break;
		// 没有数据
		case 3:
			owner.completedRequests++;
			if (owner.completedRequests == owner.requestCount) {
				((SearchNewActivity) owner.context).dismissLoadingDialog();
			}

			// The toast and the empty text appear whether or not earlier rows remain.
			NetworkUtils.showToast(owner.context, R.string.str_load_no_data);

			owner.showEmptyText();
			if (owner.loadingMore) {
				owner.refreshListView.onPullUpRefreshComplete();
			} else {
				owner.refreshListView.onPullDownRefreshComplete();
			}
			break;

		// 请求失败
		case 2:
			owner.completedRequests++;
			if (owner.completedRequests == owner.requestCount) {
				((SearchNewActivity) owner.context).dismissLoadingDialog();
			}
			// A failure keeps any rows shown and does not touch the empty text.
			NetworkUtils.showToast(owner.context, R.string.str_load_data_fail);
			if (owner.loadingMore) {
				owner.refreshListView.onPullUpRefreshComplete();
			} else {
				owner.refreshListView.onPullDownRefreshComplete();
			}
			break;
		// Re-reads all download states for this showType. arg2 is dropped from the position map,
		// so later progress events for that key take the -1 branch.
		case 8:

			SparseArray downloadStates = owner.downloadManager.queryDownloads(owner.showType, -1, 2);
			owner.adapter.replaceDownloadStates(downloadStates);

			if (owner.adapter.getPositionMap() != null && owner.adapter.getPositionMap().indexOfKey(msg.arg2) >= 0) {

				owner.adapter.getPositionMap().delete(msg.arg2);
			}
			break;
		case 100:
			int[] ext = (int[]) msg.obj;
			// Progress for another media type belongs to a different list.
			if (ext[0] != owner.showType) {
				return;
			}
			// arg2 is a key in the position map; a missing key gives -1, and updateProgress is
			// told false.
			int pos = owner.adapter.getPositionMap().get(msg.arg2, -1);
			if (pos != -1) {
				owner.adapter.updateProgress(pos, msg.arg2, true);
			} else {
				owner.adapter.updateProgress(pos, msg.arg2, false);
			}

			break;
		}

	}
}
