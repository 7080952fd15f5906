/*
 * Turns the hotword JSON array into strings appended to the result page's hotword list, then posts
 * to the page's handler: 0 after a 200 reply, 1 if parsing throws, 2 when the request fails. On
 * message 0 the handler lays out the hotwords while the page's request type is 10.
 */
package com.allebex.tuxiaobei.app.ui.search;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取热词请求返回内容
 *
 */
class HotwordResponseHandler extends JsonHttpResponseHandler {
	final SearchResultView view;

	HotwordResponseHandler(SearchResultView searchResultView) {
		this.view = searchResultView;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		try {
			if (statusCode == HttpStatus.SC_OK) {
				// An empty array marks the page as having no more data but still posts 0, so
				// layout runs with whatever hotwords are already held.
				if (response.length() > 0) {
					for (int i = 0; i < response.length(); i++) {
						JSONObject wordObj = response.getJSONObject(i);
						// Each element needs a "title" string; a missing key throws and turns the
						// reply into message 1, after any earlier words were already added.
						String hotword = wordObj.getString("title").trim();
						view.hotwords.add(hotword);
					}
				} else {
					view.hasMoreData = false;
				}
				view.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			view.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		view.handler.sendEmptyMessage(2);
	}

	// Without a response body (no connection, timeout) loopj reports the failure here.
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(statusCode, headers, (String) null, throwable);
	}

	@Override
	public void onFinish() {
	}
}
