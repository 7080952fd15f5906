package com.allebex.tuxiaobei.app.ui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

 class MallJsonResponseHandler extends JsonHttpResponseHandler {

	final MallActivity activity;
	
	MallJsonResponseHandler(MallActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Any request failure maps to message 1.
		activity.handler.sendEmptyMessage(1);
	}

	// Without a response body (no connection, timeout) loopj reports the failure here.
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(statusCode, headers, (String) null, throwable);
	}
	
	@Override
	public void onFinish() {
	}
	
	@Override
	public void onSuccess(int code, Header[] headers, JSONArray response) {
		// A non-200 success code sends no message, so the loading dialog is never dismissed.
		if(code == 200){
			try {
				// Each element overwrites both fields, so only the last entry counts. An empty
				// array still sends 0 with the fields unchanged.
				for (int i = 0; i < response.length(); i++) {
					JSONObject json = response.getJSONObject(i);
					activity.pageTitle = json.getString("title");
					activity.pageUrl = json.getString("url").trim();
				}
				activity.handler.sendEmptyMessage(0);
			} catch (Exception e) {
				// A parse failure part-way may leave fields from earlier entries set.
				activity.handler.sendEmptyMessage(2);
				e.printStackTrace();
			}
		}
	}
		
}
