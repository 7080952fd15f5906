/*
 * Finds the playable address for PlayerActivity's current item. On success it decodes the Base64
 * main_url under data.video_list.video_2 into videoUrl. On failure, a non-zero code or a parse
 * error, it falls back to the item's file name. In each of these cases it then posts message 1 to
 * the activity handler.
 */
package com.allebex.tuxiaobei.app.ui;

import android.util.Base64;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

 class PlayerVideoUrlHandler extends JsonHttpResponseHandler {

	final PlayerActivity activity;

	PlayerVideoUrlHandler(PlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		NetworkUtils.showToast(activity.activityContext, R.string.videourl_isnull);
		activity.videoUrl = activity.currentItem.getFileName();
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// Sends the failure variant that carries a JSON body through the string variant, so both
		// show the toast and fall back to the file name.
		onFailure(statusCode, headers, (String) null, throwable);
	}

	@Override
	public void onSuccess(int code, Header[] headers, JSONObject response) {
		// A success code other than 200 posts no message, so playback is not triggered.
		if(code == 200){
			try {
				JSONObject video = null;
				if(response.getInt("code") == 0){
					video = response.getJSONObject("data").getJSONObject("video_list").getJSONObject("video_2");
					String mainUrl = video.getString("main_url");
					// An empty main_url leaves videoUrl unchanged, but the finally block still
					// posts message 1.
					if(mainUrl != null && mainUrl.length() != 0){
						// The decoded bytes become the URL string using the platform default
						// charset.
						activity.videoUrl = new String(Base64.decode(mainUrl, Base64.DEFAULT));
					}
				}else{
					activity.videoUrl = activity.currentItem.getFileName();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.videoUrl = activity.currentItem.getFileName();
			}finally{
				activity.handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onFinish() {
		
	}
}
