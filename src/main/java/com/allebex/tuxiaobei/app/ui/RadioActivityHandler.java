/*
 * Applies results that the radio request callbacks post as message codes: subject list loaded,
 * empty or failed; item list loaded, empty or failed; download state changed; and download
 * progress. Each load result increments currentCount and closes the loading dialog once the count
 * equals loadingCount. Subject results rebuild the title adapter. Item results create or refresh
 * the subject adapter and end the pull-to-refresh animation. The activity is held through a
 * WeakReference, so queued messages do not keep a finished activity alive.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.VideoListAdapter;
import com.allebex.tuxiaobei.app.adapter.TitleListAdapter;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 电台Handler
 * @Title: RadioActivityHandler.java
 */
class RadioActivityHandler extends Handler  {
	
	/**
	 * This is a raw WeakReference, and the cast on read assumes it holds a RadioActivity.
	 */
	private WeakReference activityRef;
	public RadioActivityHandler(RadioActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		RadioActivity activity = (RadioActivity) activityRef.get();
		// The activity may be gone by the time a queued message arrives.
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		// 电台主题获取失败
		case 11:
			activity.currentCount++;
			// The dialog closes only when the count reaches loadingCount exactly. For example,
			// with loadingCount 2, the first result leaves the count at 1 and the second closes
			// the dialog.
			if (activity.currentCount == activity.loadingCount) {
				activity.dismissLoadingDialog();
			}
			// Even on failure, the adapter is rebuilt from whatever titles already holds, so
			// earlier entries stay listed.
			activity.titleAdapter = new TitleListAdapter(activity.activityContext, activity.titles);
			activity.titleListView.setAdapter(activity.titleAdapter);
			NetworkUtils.showToast(activity.activityContext, R.string.str_load_data_fail);
			break;
		case 10:
			// 结束加载
			activity.currentCount++;
			if (activity.currentCount == activity.loadingCount) {
				activity.dismissLoadingDialog();
			}
			// 电台主题列表
			activity.titleAdapter = new TitleListAdapter(activity.activityContext, activity.titles);
			activity.titleListView.setAdapter(activity.titleAdapter);
			// 初始化为第一个电台专题
			activity.selectSubject(activity.titles.keyAt(0));
			break;
		case -33:
			// 结束加载
			activity.currentCount++;
			if (activity.currentCount == activity.loadingCount) {
				activity.dismissLoadingDialog();
			}
			// 电台主题列表
			activity.titleAdapter = new TitleListAdapter(activity.activityContext, activity.titles);
			activity.titleListView.setAdapter(activity.titleAdapter);
			NetworkUtils.showToast(activity.activityContext, R.string.str_load_no_data);
			break;
		// 电台数据获取成功
		case 0:
			activity.currentCount++;
			if (activity.currentCount == activity.loadingCount) {
				activity.dismissLoadingDialog();
			}
			// 数据容器为空
			if (activity.subjectAdapter == null) {
				activity.subjectAdapter = new VideoListAdapter(activity.activityContext, activity.items,
						true, activity.viewMode);
				SparseArray tmpDownloadStates = activity.downloadManager
						.queryDownloads(activity.viewMode,
								0,
								2);
				activity.subjectAdapter.setDownloadStates(tmpDownloadStates);
				activity.subjectAdapter.setListView(activity.listView);
				activity.listView.setAdapter(activity.subjectAdapter);
			}
			// 数据容器不为空
			else {
				activity.subjectAdapter.setItems(activity.items);
			}
			// The subject number is set on each success, whether the adapter was just built or
			// reused.
			activity.subjectAdapter.setSubjectNo(activity.subjectId);
			// 停止刷新动画
			if (activity.loadMore) {
				activity.pullListView.onPullUpRefreshComplete();
			} else {
				activity.pullListView.onPullDownRefreshComplete();
			}
			// The footer's more-data state follows hasMore, which the list callback clears when a
			// page comes back empty.
			if(activity.hasMore){
				activity.pullListView.setHasMoreData(true);
			}else{
				activity.pullListView.setHasMoreData(false);
			}
			break;
		// 电台数据获取失败
		case 2:
			activity.currentCount++;
			if (activity.currentCount == activity.loadingCount) {
				activity.dismissLoadingDialog();
			}
			// 停止刷新动画
			if (activity.loadMore) {
				activity.pullListView.onPullUpRefreshComplete();
			} else {
				activity.pullListView.onPullDownRefreshComplete();
			}
			NetworkUtils.showToast(activity.activityContext, R.string.str_load_data_fail);
			break;
		case 3:
			activity.currentCount++;
			if (activity.currentCount == activity.loadingCount) {
				activity.dismissLoadingDialog();
			}
			// 停止刷新动画
			if (activity.loadMore) {
				activity.pullListView.onPullUpRefreshComplete();
			} else {
				activity.pullListView.onPullDownRefreshComplete();
			}
			NetworkUtils.showToast(activity.activityContext, R.string.str_load_no_data);
			break;
		// 更新下载状态
		case 8:
			// Without a successful list load (case 0) there is no subject adapter to update yet.
			if (activity.subjectAdapter == null) {
				break;
			}
			SparseArray tmpDownloadStates = activity.downloadManager.queryDownloads(
					activity.viewMode,
					0,
					2);
			activity.subjectAdapter.replaceDownloadStates(tmpDownloadStates);
			// After the download states are reloaded, the entry keyed by msg.arg2 is removed from
			// the adapter's position map.
			if(activity.subjectAdapter.getPositionMap() != null && activity.subjectAdapter.getPositionMap().indexOfKey(msg.arg2) >= 0){
				activity.subjectAdapter.getPositionMap().delete(msg.arg2); 
			}
			break;
		// 更新下载进度
		case 100:
			if(activity.subjectAdapter != null){
				// msg.obj carries an int array. Element 0 is compared with viewMode, element 1
				// picks the branch, and element 2 is compared with subjectId; arg1 and arg2 go to
				// updateProgress.
				int[] arg = (int[]) msg.obj;
				if(arg[0] == activity.viewMode){
					if(arg[1] == 0){
						// For the subject being shown, arg1 is used directly as the row. Otherwise
						// the row is looked up in the position map by arg2, and -1 is passed with
						// false when the key is absent.
						if(activity.subjectId==arg[2]){
							activity.subjectAdapter.updateProgress(msg.arg1, msg.arg2, true);
						}else{
							int index = activity.subjectAdapter.getPositionMap().get(msg.arg2, -1);
							if(index != -1){
								activity.subjectAdapter.updateProgress(index, msg.arg2, true);
							}else{
								activity.subjectAdapter.updateProgress(index, msg.arg2, false);
							}
						}
					}else{
						if(activity.subjectAdapter != null){
							SparseIntArray positionMap = activity.subjectAdapter.getPositionMap();
							// An empty map skips the update. When arg2 is not a key, get returns
							// 0, which is passed with false.
							if(positionMap.size() != 0){
								if(positionMap.indexOfKey(msg.arg2) >= 0){
									activity.subjectAdapter.updateProgress(positionMap.get(msg.arg2), msg.arg2, true);
								}else{
									activity.subjectAdapter.updateProgress(positionMap.get(msg.arg2), msg.arg2, false);
								}
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
