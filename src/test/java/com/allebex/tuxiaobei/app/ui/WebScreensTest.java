/*
 * Tests drive the recommended-apps list, the in-app web page and the mall under Robolectric,
 * against the address that setUp reads from the app.server property. Each test builds an activity,
 * waits with AppHost.waitFor for the asynchronous load, and then checks views, the WebView's
 * clients through ShadowWebView, and the intents that the shadow application records. Connectivity
 * is set to Wi-Fi before each test. The offline test switches it to -1 and back, and it restores
 * app.server in a finally block once the failing requests are done.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Recommended apps (TuijianActivity), the in-app web page (WebViewActivity) and the mall (MallActivity). */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	/**
	 * Read after AppHost.server() runs, so the expected URLs match the address the app is given.
	 * The offline test also writes it back into app.server.
	 */
	private String serverUrl;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		// This must follow AppHost.server(); read earlier, it would miss the address that call
		// leaves in the property.
		serverUrl = System.getProperty("app.server");
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	private static List<String> text(Activity a) {
		// The text of the whole window's decor view, so text in the list rows counts too.
		return AppHost.visibleText(a.getWindow().getDecorView());
	}

	private static Intent nextActivity() {
		// Each call takes the oldest recorded start off the shadow's queue, so two calls in a row
		// give two different intents, and null once none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void back(Activity a) {
		// A full press with a down and then an up event: Activity's default handling runs
		// onBackPressed on the up event that follows a tracked down.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void recommendedAppsListOpensTheAppsPage() {
		TuijianActivity apps = Robolectric.buildActivity(TuijianActivity.class).setup().get();
		ListView list = apps.findViewById(R.id.tuijianListView);
		// Up to 8000 ms for all eight rows. A shorter list means the load failed or was cut.
		assertTrue(AppHost.waitFor(() -> list.getCount() == 8, 8000));
		assertTrue(text(apps).containsAll(Arrays.asList("兔小贝儿歌", "兔小贝故事")));
		// Row 1 is the second app. Its download button opens app2.html, so the page URL follows
		// the row's app id.
		list.getChildAt(1).findViewById(R.id.fTuijianDownloadBtn).performClick();
		Intent page = nextActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(serverUrl + "/page/app2.html", page.getStringExtra("url"));
		// A click on the row itself, rather than on its button, also opens the page, here
		// app1.html for row 0.
		list.getChildAt(0).performClick();
		assertEquals(serverUrl + "/page/app1.html", nextActivity().getStringExtra("url"));
	}

	@Test
	public void webPageKeepsLinksHandsOnDownloadsShowsFullScreenVideoAndGoesBack() {
		String address = serverUrl.substring("http://".length()) + "/page/app1.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", address);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://" + address, shadow.getLastLoadedUrl());
		// The settings' user agent must keep a " Rong/2.0" suffix after whatever default it starts
		// from.
		assertTrue(web.getSettings().getUserAgentString().endsWith(" Rong/2.0"));

		// a link in the page stays in the view; another scheme is left to the system
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, serverUrl + "/page/app2.html"));
		// True from shouldOverrideUrlLoading, together with this load, shows the link was opened
		// in the same view.
		assertEquals(serverUrl + "/page/app2.html", shadow.getLastLoadedUrl());
		// False leaves a non-http scheme to the system instead of the WebView.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));

		// a download link is handed to the system
		shadow.getDownloadListener().onDownloadStart(serverUrl + "/media/app2.apk", "", "", "application/vnd.android.package-archive", 4096);
		// The download listener must start an ACTION_VIEW intent for the file URL; nothing is
		// downloaded inside the page.
		Intent download = nextActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(serverUrl + "/media/app2.apk", download.getDataString());

		// full-screen video in the frame; back closes it first, then the screen
		boolean[] hidden = new boolean[1];
		// The array lets the lambda flag the callback, since a local captured by a lambda must be
		// effectively final.
		View video = new View(page);
		shadow.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
		FrameLayout frame = page.findViewById(R.id.framelayout);
		// The custom view goes into the frame layout and the WebView is hidden while the video is
		// shown.
		assertEquals(frame, video.getParent());
		assertEquals(View.GONE, web.getVisibility());
		// The first back only closes the video: the callback runs, the page shows again, and the
		// activity stays open.
		back(page);
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertFalse(page.isFinishing());
		back(page);
		assertTrue(page.isFinishing());

		// no address
		Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup();
		// The activity is built from an intent with no "url" extra, and it must answer with this
		// toast.
		assertEquals("地址异常，无法加载网页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mallShowsTheLinkedPageAndBackWalksItsHistory() {
		MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
		TextView title = mall.findViewById(R.id.tvTitle);
		WebView web = mall.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertTrue(AppHost.waitFor(() -> "兔小贝商城".equals(title.getText().toString()), 8000));
		assertEquals(serverUrl + "/page/mall.html", shadow.getLastLoadedUrl());
		// After this push and the one for item.html there are two entries. So the first back goes
		// to mall.html, and only the second back finishes the screen.
		shadow.pushEntryToHistory(serverUrl + "/page/mall.html"); // the engine's history, as a WebView keeps it

		// A link in the mall page is kept in the view, just as in WebViewActivity.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, serverUrl + "/page/item.html"));
		shadow.pushEntryToHistory(serverUrl + "/page/item.html");
		assertEquals(serverUrl + "/page/item.html", web.getUrl());
		back(mall);
		assertEquals(serverUrl + "/page/mall.html", web.getUrl());
		assertFalse(mall.isFinishing());
		back(mall);
		assertTrue(mall.isFinishing());
	}

	@Test
	public void offlineAndFailedRequestsShowTheirPanelsAndReload() throws Exception {
		// -1 stands for no active network, so both screens show the no-connection panel without
		// making a request.
		AppHost.network(-1);
		TuijianActivity apps = Robolectric.buildActivity(TuijianActivity.class).setup().get();
		MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
		assertEquals(View.VISIBLE, apps.findViewById(R.id.ly_network_noconnect).getVisibility());
		assertEquals(View.VISIBLE, mall.findViewById(R.id.ly_network_noconnect).getVisibility());

		AppHost.network(ConnectivityManager.TYPE_WIFI);
		// Requests fail while this socket is open. It is closed in finally so later tests are not
		// affected.
		ServerSocket closing = AppHost.failRequests();
		try {
			apps.findViewById(R.id.btn_network_noconnect_reload).performClick();
			mall.findViewById(R.id.btn_network_noconnect_reload).performClick();
			// 15000 ms because a failing request can take longer than a normal load. Both screens
			// must end on the no-data panel.
			assertTrue(AppHost.waitFor(() -> apps.findViewById(R.id.ly_nodata).getVisibility() == View.VISIBLE
					&& mall.findViewById(R.id.ly_nodata).getVisibility() == View.VISIBLE, 15000));
			assertEquals(View.GONE, apps.findViewById(R.id.ly_network_noconnect).getVisibility());
			assertEquals(View.GONE, mall.findViewById(R.id.ly_network_noconnect).getVisibility());
		} finally {
			// The address is restored before the socket closes, so the reloads below reach the
			// working server.
			System.setProperty("app.server", serverUrl);
			closing.close();
		}
		// The no-data reload buttons retry the same requests. Success means eight rows, the mall
		// title, and both no-data panels hidden.
		apps.findViewById(R.id.btn_nodata_reload).performClick();
		mall.findViewById(R.id.btn_nodata_reload).performClick();
		ListView list = apps.findViewById(R.id.tuijianListView);
		TextView title = mall.findViewById(R.id.tvTitle);
		assertTrue(AppHost.waitFor(() -> list.getCount() == 8 && "兔小贝商城".equals(title.getText().toString()), 8000));
		assertEquals(View.GONE, apps.findViewById(R.id.ly_nodata).getVisibility());
		assertEquals(View.GONE, mall.findViewById(R.id.ly_nodata).getVisibility());
	}
}
