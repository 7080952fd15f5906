package com.allebex.tuxiaobei.app.ui.search;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.SearchActivity;

import java.util.Map;

/**
 * 获取热词、搜索结果时更新界面
 *
 */
class ResultHandler extends Handler {
	final SearchResultView view;

	ResultHandler(SearchResultView searchResultView) {
		this.view = searchResultView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 0 is success and 1 and 2 are failures. 8 and 100 carry an int[] whose first element is a
		// media type; messages for the other page's type are ignored.
		switch (msg.what) {
		// 成功
		case 0:
			((SearchActivity)view.context).dismissLoadingDialog();
			// 显示搜索结果
			if (view.requestType == 11) {
				view.showResults();
				view.resultAdapter.setItems(view.results);
				// 重新加载列表
				view.resultAdapter.refresh();
				// loadingMore picks which refresh indicator to finish, matching the gesture that
				// started the request.
				if (view.loadingMore) {
					view.refreshList.onPullUpRefreshComplete();
				} else {
					view.refreshList.onPullDownRefreshComplete();
				}
				// 判断是否还有更多内容
				if (view.hasMoreData) {
					view.refreshList.setHasMoreData(true);
				} else {
					view.refreshList.setHasMoreData(false);
				}
			} else if (view.requestType == 10) {
				// 显示热词
				view.layoutHotwords();
			}
			break;
		// 请求异常或失败
		case 1:
		case 2:
			// Hotword failures also end here, so they too show the no-result hint.
			if (view.loadingMore) {
				view.refreshList.onPullUpRefreshComplete();
			} else {
				view.refreshList.onPullDownRefreshComplete();
			}
			((SearchActivity)view.context).dismissLoadingDialog();
			view.showNoResult();
			break;
		case 8:
			// A finish names the video only by the code the adapter sent (media type plus the
			// video's tab type), so every page re-reads the download states for its own rows.
			view.resultAdapter.refresh();
			if (view.resultAdapter.getPositions() != null) {
				if (view.resultAdapter.getPositions().containsKey(
						msg.arg2)) {
					// After the refresh, the tracked entry for arg2 is dropped from the
					// adapter's position map.
					view.resultAdapter.getPositions().remove(msg.arg2);
				}
			}
			break;
		case 100:
			int aProgress[] = (int[]) msg.obj;
			// Progress sent from this page names the row (arg1) and its video (arg2).
			if (aProgress[1] == 0 || msg.arg1 >= 0 && msg.arg1 < view.results.size()
					&& ((VideoItem) view.results.get(msg.arg1)).getVideoId() == msg.arg2) {
				// When the second element is 0, progress is applied only for keys already tracked
				// in the position map, using the stored value minus one.
				if (aProgress[1] == 0) {
					Map<Integer, Integer> positions = view.resultAdapter.getPositions();
					if (positions != null) {
						boolean located = positions
								.containsKey(msg.arg2);
						if (located) {
							view.resultAdapter.updateProgress(
									positions.get(msg.arg2) - 1, msg.arg2, located);
						}
					}
					return;
				}
				view.resultAdapter.updateProgress(msg.arg1 - 1, msg.arg2, true);
			}
			break;
		}
	}
}
