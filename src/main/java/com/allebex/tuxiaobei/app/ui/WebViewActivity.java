package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

/**
 * The lint suppression covers the setJavaScriptEnabled call in loadPage.
 */
@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViewActivity extends BaseActivity {

	// 请求的网络地址
	private String url;

	// 标题栏
	private ImageView backButton;
	private TextView titleView;

	// 网页加载控件
	WebView webView;

	// 请等待加载内容
	View loadingView;

	/**
	 * videoContainer is the layout's frame around the WebView; customView and its callback start
	 * null and are package-visible, and onBackPressed tests customView.
	 */
	FrameLayout videoContainer = null;
	private WebChromeClient chromeClient = null;
	View customView = null;
	WebChromeClient.CustomViewCallback customViewCallback = null;

	protected void bindViews() {

		// 返回按钮
		backButton = (ImageView) findViewById(R.id.ly_back);
		// 标题
		titleView = (TextView) findViewById(R.id.tvTitle);

		// WebView 的 Frame
		videoContainer = (FrameLayout) findViewById(R.id.framelayout);

		// 网页加载控件
		webView = (WebView) findViewById(R.id.webview);
		loadingView = findViewById(R.id.webview_loading);
	}

	// 一些对象的事件处理
	protected void bindListeners() {
		// 返回按钮
		backButton.setOnClickListener(new WebBackClickListener(this));

	}

	// 启动加载网络
	protected void loadPage() {
		// A null or empty address skips all WebView setup and only shows the error toast.
		if (url != null && !"".equals(url)) {
			// 如果是不清不楚的 URL，就加上前缀
			if (!url.regionMatches(true, 0, "http://", 0, 7)
					&& !url.regionMatches(true, 0, "https://", 0, 8)) {
				url = "http://" + url;
			}

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			// 在页面加载时，需要监控页面加载情况，所有这里要加一个适配器
			webView.setWebViewClient(new WebPageClient(this));
			// 设置下载监听
			webView.setDownloadListener(new WebDownloadListener(this));

			// 设置WebChromeClient，使CustomView可以显示出来
			chromeClient = new CustomViewChromeClient(this);
			// chromeClient is kept in a field because onBackPressed calls its onHideCustomView.
			webView.setWebChromeClient(chromeClient);

			// 不使用缓存
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

			// 设置不显示滚动条
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);

			String ua = webView.getSettings().getUserAgentString();
			// A fixed token is appended to the WebView's default user agent, so pages still see
			// the normal browser string first.
			ua = ua + " Rong/2.0";
			webView.getSettings().setUserAgentString(ua);

			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setLoadWithOverviewMode(true);

			// 如果是 http 请求，则加载网络
			if (URLUtil.isNetworkUrl(url)) {
				// Even after prefixing, the address must pass isNetworkUrl; otherwise the same
				// error toast is shown and nothing loads.
				webView.loadUrl(url);
			} else {
				// 显示异常提示
				NetworkUtils.showToast(getApplicationContext(), "地址异常，无法加载网页");
			}
		} else {
			// 显示异常提示
			NetworkUtils.showToast(getApplicationContext(), "地址异常，无法加载网页");
		}
	}

	@Override
	public void onBackPressed() {
		// 如果有客户自定义视图显示
		if (customView == null) {
			super.onBackPressed();
		} else {
			chromeClient.onHideCustomView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview_activity);

		// 获取当前的 Intent
		Intent intent = getIntent();

		// 检查是否已经有传递进来的请求 URL 地址
		if (intent.hasExtra("url")) {
			// Without the extra, url stays null and loadPage shows the error toast.
			this.url = intent.getStringExtra("url");
		}

		// 查找界面控件
		this.bindViews();

		// 加载网页
		this.loadPage();

		// 设置程序事件
		this.bindListeners();

		// State is restored only on recreation, after loadPage has configured the WebView and
		// started loading from the extra.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The WebView is resumed and paused together with the activity.
		webView.onResume();
		applyStatusBarColor(R.drawable.status_bar_bg2, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

}
