/*
 * Parses one page of videos from a JSON reply into the owner's items and posts the outcome to the
 * owner's handler. Message 0 means the list has rows and 3 means the list is empty or the code is
 * non-zero. Message 2 means a transport failure, an empty body or bad JSON. Each path that does
 * not apply a page steps pageNumber back. The parse also tracks which row of the combined list
 * holds the video selected for playback, in playingIndex.
 */
package com.allebex.tuxiaobei.app.cartoon;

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

class CartoonResponseCallback extends RequestCallBack {
	private final CartoonListFragment owner;

	CartoonResponseCallback(CartoonListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Every failure path steps pageNumber back by one, matching the success path's page
		// count.
		owner.pageNumber--;
		owner.handler.sendEmptyMessage(2);
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		String cartoonResult = (String) response.result;
		if (!TextUtils.isEmpty(cartoonResult)) {
			try {
				JSONObject jObj = new JSONObject(cartoonResult);
				int retCode = jObj.getInt("code");
				if (retCode == 0) {
					JSONArray jsonArray = jObj.getJSONArray("data");
					List<VideoItem> page = new ArrayList<VideoItem>();
					// Rows from a load-more page land after the current items, so their indices
					// start at items.size(). For example, with 20 rows shown and the selected
					// video third on the new page, playing becomes 20 + 3 - 1 = 22.
					int start = owner.loadingMore ? owner.items.size() : 0;
					// playingIndex keeps its old value unless the selected video is on this page.
					int playing = owner.playingIndex;
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							VideoItem item = new VideoItem();
							int videoId = object.getInt("id");
							item.setVideoId(videoId);
							item.setTitle(object.getString("name"));
							item.setLine(object.getString("line"));
							item.setFileName(object.getString("res_url"));
							item.setCover(object.getString("pic"));
							item.setSummary(object.getString("web_pic"));
							item.setPlayCount(object.getInt("play_num"));
							item.setLikeCount(object.getInt("like_num"));
							// Bytes to MB with one decimal: 3,000,000 bytes becomes "2.9MB".
							float sizeInM = Math.round(object.getInt("size") / 104857.6f) / 10f;
							item.setSize((String.valueOf(sizeInM)) + "MB");
							item.setLocalPath(object.getString("le_vu2"));

							// optInt yields 0 when le_id2 is absent. The other fields use throwing
							// getters, so one missing field sends the whole page to the
							// JSONException branch.
							item.setDuration(object.optInt("le_id2"));
							item.setMediaType(owner.mediaType);
							item.setTabType(object.getInt("tid"));
							page.add(item);
							if (owner.selectedVideoId == videoId) {
								playing = start + page.size() - 1;
							}
						}
					} else {
						// An empty data array ends paging. On a fresh load it also empties the
						// list, which then yields message 3.
						owner.hasMoreData = false;
					}
					// A fresh load replaces the list, while loading more appends to it. The list
					// changes only once the whole page has parsed, so a failed page keeps it.
					if (!owner.loadingMore) {
						owner.items.clear();
					}
					owner.items.addAll(page);
					owner.playingIndex = playing;

					if (owner.items.size() > 0) {
						owner.handler.sendEmptyMessage(0);
					} else {
						owner.handler.sendEmptyMessage(3);
					}
				} else {
					// A non-zero code is reported as no data (3), not as a failure.
					owner.pageNumber--;
					owner.handler.sendEmptyMessage(3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				owner.pageNumber--;
				owner.handler.sendEmptyMessage(2);
			}
		} else {
			owner.pageNumber--;
			owner.handler.sendEmptyMessage(2);
		}
	}
}
