/*
 * Parses one page of search results into the owner's items and posts the outcome to the owner's
 * handler. Message 0 means rows exist and 3 means the list ended up empty. Message 2 covers a
 * transport failure, an empty body, a non-zero code and bad JSON. Each of these failure paths
 * steps page back, undoing the step loadData made, so the next load asks for the same page again.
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

class SearchResponseCallback extends RequestCallBack {
	private final SearchResultFragment owner;

	SearchResponseCallback(SearchResultFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.page--;
		owner.handler.sendEmptyMessage(2);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String jString = (String) responseInfo.result;
		if (!TextUtils.isEmpty(jString)) {
			try {
				JSONObject jObj = new JSONObject(jString);
				int retCode = jObj.getInt("code");
				if (retCode == 0) {
					JSONArray jsonArray = jObj.getJSONArray("data");
					List<VideoItem> page = new ArrayList<VideoItem>();
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							VideoItem item = new VideoItem();
							item.setVideoId(object.getInt("id"));
							item.setTitle(object.getString("name"));
							item.setPlayCount(object.getInt("play_num"));
							item.setLikeCount(object.getInt("like_num"));
							// Bytes to MB with one decimal: 3,000,000 bytes gives "2.9MB".
							float sizeInM = Math.round(object.getInt("size") / 104857.6f) / 10f;
							item.setSize((String.valueOf(sizeInM)) + "MB");

							item.setMediaType(owner.showType);
							// showType 1 reads the video fields. Any other type reads audio fields
							// from "track" and "image", with a fixed line of "le" and
							// tabType 0.
							if (owner.showType == 1) {
								item.setLine(object.getString("line"));
								item.setFileName(object.getString("res_url"));
								item.setCover(object.getString("pic"));
								item.setSummary(object.getString("web_pic"));
								item.setLocalPath(object.getString("le_vu2"));
								item.setDuration(object.optInt("le_id2"));
								item.setTabType(object.getInt("tid"));
							} else {
								item.setFileName(object.getString("track"));
								item.setCover(object.getString("image"));
								item.setLine("le");
								item.setTabType(0);
							}
							page.add(item);
						}
					} else {
						// 如果返回的列表长度为0,表示后面已经没有数据可以加载
						owner.hasMore = false;
					}
					// 判断是否为上拉加载,如果不是,就清空所有数据
					// Changed only once the whole page has parsed, so a failed page keeps the list.
					if (!owner.loadingMore) {
						owner.items.clear();
					}
					owner.items.addAll(page);

					// A fresh search whose data array is empty ends here with 3, which shows the
					// empty-results text.
					if (owner.items.size() > 0) {
						owner.handler.sendEmptyMessage(0);
					} else {
						owner.handler.sendEmptyMessage(3);
					}
				} else {
					// A non-zero code counts as a failure here, unlike the cartoon list's
					// callback, which treats it as no data.
					owner.page--;
					owner.handler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				owner.page--;
				owner.handler.sendEmptyMessage(2);
			}

		} else {
			owner.page--;
			owner.handler.sendEmptyMessage(2);
		}
	}
}
