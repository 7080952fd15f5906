package com.allebex.tuxiaobei.app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http and https links inside the activity's WebView and shows the loading view while a page
 * loads.
 */
class WebPageClient extends WebViewClient {

	final WebViewActivity activity;

	WebPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The same spellings of http and https that WebViewActivity accepts are loaded here; any
		// other URL is left to the WebView.
		if (url.startsWith("http://") || url.startsWith("HTTP://")
				|| url.startsWith("Http://") || url.startsWith("HTTPS://")
				|| url.startsWith("https://")) {
			view.loadUrl(url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingView.setVisibility(View.GONE);
	}
}
