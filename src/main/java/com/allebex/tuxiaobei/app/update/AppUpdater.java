package com.allebex.tuxiaobei.app.update;

import android.app.AlertDialog;
import android.content.Context;

import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Asks the app's server for the latest version ({"url": build URL, "version": number}). When it is
 * newer than the installed versionName, a dialog offers to open the build's URL.
 */
public class AppUpdater {
	public static final String VERSION_URL = "https://api.tuxiaobei.com/v2/apps/version?platform=android";

	private final Context context;

	public AppUpdater(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET, VERSION_URL, null, new VersionCheckCallback(this));
	}

	double currentVersion() {
		try {
			return Double.parseDouble(DensityUtil.getVersionName(context, context.getPackageName()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	void showUpdateDialog(double version, String url) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 v" + version)
				.setMessage("是否下载新版本？")
				.setPositiveButton("立即下载", new UpdateDownloadListener(context, url))
				.setNegativeButton("以后再说", null)
				.show();
	}
}
