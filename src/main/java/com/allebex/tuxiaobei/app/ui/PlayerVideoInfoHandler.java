/*
 * Reads the response to a PlayerActivity info request. For requestType 0 with HTTP 200, it fills
 * spreadUrl and the spread-link title labels from the first array element.
 */
package com.allebex.tuxiaobei.app.ui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class PlayerVideoInfoHandler extends JsonHttpResponseHandler {

	final PlayerActivity activity;
	private final int requestType;

	PlayerVideoInfoHandler(PlayerActivity activity, int requestType){
		this.activity = activity;
		this.requestType = requestType;
	}

	/**
	 * Failures change nothing, so spreadUrl keeps its earlier value and a tap on the link does
	 * nothing while it is null.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		
	}
	@Override
	public void onSuccess(int code, Header[] headers, JSONArray response) {
		try {
			if(code == 200){
				if(requestType == 0){
					// Only the first element is read. An empty array or a missing url or title
					// throws JSONException, which is only logged. Fields set before the throw stay
					// set, for example spreadUrl without its title.
					JSONObject json = response.getJSONObject(0);
					if(json != null){
						activity.spreadUrl = json.getString("url");
						activity.spreadUrlText.setText(json.getString("title"));

						if(activity.showType == 2){
							activity.spreadUrlTextUpper.setText(json.getString("title"));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
	}
}
