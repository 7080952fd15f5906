/*
 * Parses the radio subject list response into activity.titles, mapping each id to its name, and
 * posts one handler message. It posts 10 when subjects were added and -33 for an empty list. It
 * posts 11 for a failed request, a nonzero code, an empty body or any parse error.
 */
package com.allebex.tuxiaobei.app.ui;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 获取电台专题回调
 * @Title: RadioSubjectsCallback.java
 */
class RadioSubjectsCallback extends RequestCallBack {
	final RadioActivity activity;

	RadioSubjectsCallback(RadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String message) {
		activity.handler.sendEmptyMessage(11);
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		String data = (String) response.result;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject obj = new JSONObject(data);
				if (obj.getInt("code") == 0) {
					JSONArray array = obj.getJSONArray("data");
					if (array.length() > 0) {
						for (int index = 0; index < array.length(); ++index) {
							JSONObject jobj = array.getJSONObject(index);
							// put adds to the existing titles, and a repeated id overwrites its
							// earlier name.
							activity.titles.put(jobj.getInt("id"), jobj.getString("name"));
						}
						activity.handler.sendEmptyMessage(10);
					} else {
						activity.handler.sendEmptyMessage(-33);
					}
				} else {
					activity.handler.sendEmptyMessage(11);
				}
			} catch (Exception e) {
				activity.handler.sendEmptyMessage(11);
			}
		} else {
			activity.handler.sendEmptyMessage(11);
		}
	}
}
