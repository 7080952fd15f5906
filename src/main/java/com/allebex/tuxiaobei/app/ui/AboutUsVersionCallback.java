/*
 * Handles the xUtils response to a version query for AboutUsActivity. A request failure posts
 * message 11 to the activity's handler. A successful body is parsed as a JSON object, its numeric
 * version is stored in latestVersion, and message 10 is posted.
 */
package com.allebex.tuxiaobei.app.ui;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

 class AboutUsVersionCallback extends RequestCallBack {

	final AboutUsActivity activity;
	
	AboutUsVersionCallback(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String message) {
		activity.handler.sendEmptyMessage(11);
	}
	
	@Override
	public void onSuccess(ResponseInfo response) {
		String result = (String)response.result;
		// An empty or null body posts no message, and so does a url that is blank after trimming.
		if (!TextUtils.isEmpty(result)) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String url = json.getString("url").trim();
				if(url.length() != 0){
					activity.latestVersion = json.getDouble("version");
					activity.handler.sendEmptyMessage(10);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(11);
			}
		}
	}
}
