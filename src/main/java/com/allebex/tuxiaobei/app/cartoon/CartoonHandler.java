/*
 * Applies page-load results and download events to a CartoonListFragment. Messages 0, 3 and 2
 * follow a page load (rows, no rows, failure). Each of them ends the pull-to-refresh animation for
 * the direction in loadingMore, and the loading dialog hides once completedRequests reaches
 * requestCount. Message 8 re-reads download states, and message 100 updates the progress of one
 * row. The fragment is held through a WeakReference, so a pending message never keeps it alive and
 * is dropped once it is gone.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.lang.ref.WeakReference;

class CartoonHandler extends Handler {
	private WeakReference ownerRef;

	public CartoonHandler(CartoonListFragment owner) {
		ownerRef = new WeakReference(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		CartoonListFragment owner = (CartoonListFragment) ownerRef.get();
		// A message that outlives the collected fragment has nothing left to update.
		if (owner == null) {
			return;
		}
		switch (msg.what) {
		// 加载成功
		case 0:
			// An arg1 of -1 only rebinds the list and leaves the counters, dialog and container
			// alone; an empty message carries arg1 0.
			if (msg.arg1 != -1) {
				owner.completedRequests++;
				// completedRequests counts finished requests of every outcome. The loading
				// indicator hides only when it reaches requestCount.
				if (owner.completedRequests == owner.requestCount) {
					((CartoonPlayerActivity) owner.context).dismissLoadingDialog();
				}
				owner.loadableContainer.showContent();
			}
			// The first page with rows builds the adapter; later pages hand the same items list
			// back to it.
			if (owner.listAdapter == null) {
				owner.setupAdapter();
			} else {
				owner.listAdapter.setItems(owner.items);
			}

			if (owner.loadingMore) {
				owner.pullListView.onPullUpRefreshComplete();
			} else {
				owner.pullListView.onPullDownRefreshComplete();
			}
			// The footer follows hasMoreData, which the response callback clears when a page comes
			// back with no entries.
			if (owner.hasMoreData) {
				owner.pullListView.setHasMoreData(true);
			} else {
				owner.pullListView.setHasMoreData(false);
			}
			break;
		// 没有数据
		case 3:
			owner.completedRequests++;
			if (owner.completedRequests == owner.requestCount) {
				((CartoonPlayerActivity) owner.context).dismissLoadingDialog();
			}
			if (owner.loadingMore) {
				owner.pullListView.onPullUpRefreshComplete();
			} else {
				owner.pullListView.onPullDownRefreshComplete();
			}

			// With no rows the container shows its empty state; rows kept from earlier stay
			// visible, and only a toast reports that nothing new came.
			if (owner.items.size() == 0) {
				owner.loadableContainer.showEmpty();
			} else {
				owner.loadableContainer.showContent();
				NetworkUtils.showToast(owner.context, R.string.str_load_no_data);
			}
			break;

		// 请求失败
		case 2:
			owner.completedRequests++;
			if (owner.completedRequests == owner.requestCount) {
				((CartoonPlayerActivity) owner.context).dismissLoadingDialog();
			}

			// A failure with earlier rows keeps them on screen and reports with a toast instead of
			// the error state.
			if (owner.items.size() == 0) {
				owner.loadableContainer.showError();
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
		// Download-state event. Events that arrive before any adapter exists are skipped.
		case 8:
			if (owner.listAdapter == null) {
				break;
			}
			int[] ex = (int[]) msg.obj;
			// In tab layout, ex[2] names the tab the event came from, and an event for another tab
			// is ignored.
			if (ex != null && owner.tabId != ex[2] && owner.tabLayoutList) {
				break;
			}
			// The states are queried in full again rather than patched from the message.
			SparseArray downloadStates = owner.downloadManager
					.queryDownloads(owner.mediaType, owner.categoryId, 2);
			owner.listAdapter.refreshTasks(downloadStates);

			// arg2 is a key in the adapter's position map. When it is present, the entry is
			// removed and playerCallback gets arg1, the downloaded string and arg2.
			if (owner.listAdapter.getPositions() != null
					&& owner.listAdapter.getPositions().indexOfKey(msg.arg2) >= 0) {
				owner.listAdapter.getPositions().delete(msg.arg2);
				owner.playerCallback.onPlayStateChanged(msg.arg1, R.string.str_downloaded, msg.arg2);
			}
			break;
		case 100:
			if (owner.listAdapter == null) {
				return;
			}
			int[] ext = (int[]) msg.obj;
			// ext[0] must equal this fragment's mediaType, or the progress event belongs to another
			// list.
			if (ext[0] != owner.mediaType) {
				return;
			}
			// Without tab layout the row position comes from the position map; a missing key gives
			// -1, passed with false.
			if (!owner.tabLayoutList) {

				int pos = owner.listAdapter.getPositions().get(msg.arg2, -1);
				if (pos != -1) {
					owner.listAdapter.updateProgress(pos, msg.arg2, true);
				} else {
					owner.listAdapter.updateProgress(pos, msg.arg2, false);
				}
			} else {
				// With ext[1] of 0 and a matching tab, arg1 is used directly as the row position;
				// other tabs fall back to the position map.
				if (ext[1] == 0) {
					if (owner.tabId == ext[2]) {
						owner.listAdapter.updateProgress(msg.arg1, msg.arg2, true);
					} else {
						int pos = owner.listAdapter.getPositions().get(msg.arg2, -1);
						if (pos != -1) {
							owner.listAdapter.updateProgress(pos, msg.arg2, true);
						} else {
							owner.listAdapter.updateProgress(pos, msg.arg2, false);
						}
					}
				} else {
					if (owner.tabId == ext[2]) {
						SparseIntArray tabMap = owner.listAdapter.getPositions();
						// An empty position map leaves no row to update.
						if (tabMap.size() == 0) {
							break;
						}
						if (tabMap.indexOfKey(msg.arg2) >= 0) {
							owner.listAdapter.updateProgress(tabMap.get(msg.arg2), msg.arg2, true);
						} else {
							// SparseIntArray.get returns 0 for a missing key, so here position 0
							// is passed with false.
							owner.listAdapter.updateProgress(tabMap.get(msg.arg2), msg.arg2, false);
						}
					}
				}
			}
			break;
		}
	}
}
