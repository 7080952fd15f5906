package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the page (for example an app's APK) is handed to the system, which downloads
 * it.
 */
class WebDownloadListener implements DownloadListener {
	final WebViewActivity activity;

	WebDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
