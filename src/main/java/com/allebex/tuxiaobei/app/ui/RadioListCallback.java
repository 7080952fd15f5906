package com.allebex.tuxiaobei.app.ui;

import android.text.TextUtils;

import com.allebex.tuxiaobei.app.model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 获取电台数据回调
 * @Title: RadioListCallback.java
 */
class RadioListCallback extends RequestCallBack {
	final RadioActivity activity;
	/**
	 * Compared with activity.requestId on arrival; a response from an older request is ignored
	 * except that it counts as a finished load.
	 */
	private final int requestId;

	RadioListCallback(RadioActivity activity, int requestId) {
		this.activity = activity;
		this.requestId = requestId;
	}

	@Override
	public void onFailure(HttpException error, String message) {
		// The page counter is rolled back on every failure path, undoing the increment for a page
		// that did not load. A failure of an older request only ends its load, as its answer would.
		if (activity.requestId == this.requestId) {
			activity.pageNumber--;	
			activity.handler.sendEmptyMessage(2);
		} else if (++activity.currentCount == activity.loadingCount) {
			activity.dismissLoadingDialog();
		}
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		// 只处理最近一次请求的结果
		if (activity.requestId == this.requestId) {
			String data = (String) response.result;
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject object = new JSONObject(data);
					if (object.getInt("code") == 0) {
						JSONArray array = object.getJSONArray("data");
						List<VideoItem> page = new ArrayList<VideoItem>();
						if (array.length() > 0) {
							for (int index = 0; index < array.length(); ++index) {
								JSONObject jobj = array.getJSONObject(index);
								VideoItem item = new VideoItem();
								item.setVideoId(jobj.getInt("id"));
								item.setTitle(jobj.getString("name"));
								item.setLine("le");
								item.setFileName(jobj.getString("track"));
								item.setCover(jobj.getString("image"));
								item.setPlayCount(jobj.getInt("play_num"));
								item.setLikeCount(jobj.getInt("like_num"));
								// 字节换算为MB，保留一位小数
								float fSize = Math.round(jobj.getInt("size") / 104857.6f) / 10f;
								item.setSize(String.valueOf(fSize) + "MB");
								item.setMediaType(activity.viewMode);
								page.add(item);
							}
						} else {
							// An empty page ends paging but keeps loaded items; message 3 is sent
							// only if the whole list is empty.
							activity.hasMore = false;
						}
						// A refresh replaces the list once the whole page has parsed, so a parse
						// error keeps it; load-more appends instead.
						if (!activity.loadMore) {
							activity.items.clear();
						}
						activity.items.addAll(page);
						if (activity.items.size() > 0) {
							activity.handler.sendEmptyMessage(0);
						} else {
							activity.handler.sendEmptyMessage(3);
						}
					} else {
						activity.pageNumber--;
						activity.handler.sendEmptyMessage(3);
					}
				} catch (JSONException exc) {
					exc.printStackTrace();
					activity.pageNumber--;
					activity.handler.sendEmptyMessage(2);
				}
			} else {
				activity.pageNumber--;
				activity.handler.sendEmptyMessage(2);
			}
		} else if (++activity.currentCount == activity.loadingCount) {
			// A dropped response still ends its load, so the loading dialog can close.
			activity.dismissLoadingDialog();
		}
	}
}
