package com.allebex.tuxiaobei.app.update;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version check's answer: a newer version brings the update dialog; a failure says nothing.
 */
class VersionCheckCallback extends com.a.a.d.a.d<String> {
	final AppUpdater updater;

	VersionCheckCallback(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void a(com.a.a.d.h<String> responseInfo) {
		if (TextUtils.isEmpty(responseInfo.a)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(responseInfo.a);
			String url = json.getString("url").trim();
			double latest = json.getDouble("version");
			if (url.length() != 0 && latest > updater.currentVersion()) {
				updater.showUpdateDialog(latest, url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(com.a.a.c.b error, String msg) {
	}
}
