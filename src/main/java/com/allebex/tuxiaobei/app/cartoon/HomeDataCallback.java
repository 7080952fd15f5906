/*
 * Turns the response of one HomeFragment request into VideoItems and reports the result by
 * resending the request's own Message to the fragment's handler with only what changed. The codes
 * are 10 after items are stored, -33 for an empty data array, and 11 for an HTTP failure, an empty
 * body, a nonzero code or malformed JSON. The request type picks the target list and fields: 1
 * fills hotItems, 2 appItems, 3 newItems. Every outcome still carries the type and URL that
 * loadData put in arg1 and obj.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.os.Message;
import android.text.TextUtils;

import com.allebex.tuxiaobei.app.model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HomeDataCallback extends RequestCallBack {

	private final int requestType ;
	
	private final Message requestMessage ;
	
	final HomeFragment home ;
	
	
	HomeDataCallback(HomeFragment fragment, int type, Message message) {
		
		home = fragment ;
		
		requestType = type ;
		
		requestMessage = message ;
	}

	@Override
	public void onFailure(HttpException exception, String responseBody) {

		// Sends the request's message, so the URL is kept for a retry.
		requestMessage.what = 11;
		home.handler.sendMessage(requestMessage);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {

		String result = (String) responseInfo.result ;
		if (!TextUtils.isEmpty(result)) {
		
			try {
				
				JSONObject json = new JSONObject(result);
				// A missing field throws JSONException, which the catch below also reports as 11.
				int code = json.getInt("code");
				if (code == 0) {

					JSONArray jsonarray = json.getJSONArray("data");
					
					// 实现json解析
					if (jsonarray.length() > 0) {
						// A retry replaces what an earlier, failed parse left in this list.
						(requestType == 1 ? home.hotItems : requestType == 2 ? home.appItems : home.newItems).clear();
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							VideoItem item = new VideoItem();
							
							if (requestType == 3) {
								
								item.setVideoId(jsonobject.getInt("id"));
								item.setTitle(jsonobject.getString("name"));
								item.setLine(jsonobject.getString("line"));
								item.setFileName(jsonobject.getString("res_url"));
								item.setCover(jsonobject.getString("web_pic"));
								item.setPlayCount(jsonobject.getInt("play_num"));
								item.setLikeCount(jsonobject.getInt("like_num"));
								// Bytes to MB with one decimal: 5,500,000 bytes shows "5.2MB".
								item.setSize(String.valueOf(Math.round(jsonobject.getInt("size") / 104857.6f) / 10f) + "MB");
								item.setLocalPath(jsonobject.getString("le_vu2"));
								// optInt yields 0 when le_id2 is absent, while the other getters
								// abort the whole response.
								item.setDuration(jsonobject.optInt("le_id2"));
								item.setMediaType(1);
								item.setTabType(jsonobject.getInt("tid"));
								
								home.newItems.add(item);
							}
							
							if (requestType == 1 || requestType == 2) {

								item.setCover(jsonobject.getString("image"));
								item.setTitle(jsonobject.getString("name"));
								item.setSize(jsonobject.getString("size"));
								/*android 跳转列表 link*/
								item.setFileName(jsonobject.getString("link").trim());
								item.setSummary(jsonobject.getString("description"));
								
								if (requestType == 1) {
									home.hotItems.add(item);
								} else {
									home.appItems.add(item);
								}
							}
						}
						// Sent once after every item is added, so the handler sees the full list.
						requestMessage.what = 10;
						home.handler.sendMessage(requestMessage);
					} else {
						// Empty data sends -33 alone, so the URL stays kept for a retry.
						requestMessage.what = -33;
						home.handler.sendMessage(requestMessage);
					}
				
				} else {
					requestMessage.what = 11;
					home.handler.sendMessage(requestMessage);
				}
				
			} catch (JSONException e) {
				
				e.printStackTrace();
				requestMessage.what = 11;
				home.handler.sendMessage(requestMessage);
			}
		} else {
			// TextUtils.isEmpty also treats a null body as empty.
			requestMessage.what = 11;
			home.handler.sendMessage(requestMessage);
		}
	}

}
