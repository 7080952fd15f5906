package com.allebex.tuxiaobei.app.ui;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen custom view (such as a playing video) in the activity's frame in
 * place of the WebView, and puts the WebView back when it is hidden.
 */
class CustomViewChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	CustomViewChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only one custom view at a time; a second one is refused at once.
		if (activity.customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		activity.webView.setVisibility(View.GONE);
		activity.videoContainer.addView(view);
		activity.customView = view;
		activity.customViewCallback = callback;
	}

	@Override
	public void onHideCustomView() {
		if (activity.customView == null) {
			return;
		}
		activity.videoContainer.removeView(activity.customView);
		activity.customView = null;
		activity.customViewCallback.onCustomViewHidden();
		activity.customViewCallback = null;
		activity.webView.setVisibility(View.VISIBLE);
	}
}
