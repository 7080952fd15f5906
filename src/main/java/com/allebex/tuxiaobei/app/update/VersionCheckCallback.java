/*
 * Receives the version-check response from the shared HTTP client and parses its JSON body. It
 * asks the owning AppUpdater to show the update dialog only when the body names a non-blank URL
 * and a version above the installed one; an empty body, a failed request or bad JSON shows
 * nothing.
 */
package com.allebex.tuxiaobei.app.update;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * The version check's answer: a newer version brings the update dialog; a failure says nothing.
 */
class VersionCheckCallback extends RequestCallBack<String> {
	final AppUpdater updater;

	VersionCheckCallback(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (TextUtils.isEmpty(responseInfo.result)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			// A missing url or version key throws JSONException, which the catch below logs, so no
			// dialog appears.
			String url = json.getString("url").trim();
			double latest = json.getDouble("version");
			// Example: installed versionName "1.2" parses to 1.2, so server version 1.3 shows the
			// dialog and 1.2 does not; a versionName that is not a number counts as 0.
			if (url.length() != 0 && latest > updater.currentVersion()) {
				updater.showUpdateDialog(latest, url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
