/*
 * Drives HomeActivity against the AppHost server. It checks category lists with paging and
 * pull-to-refresh, the watch and listen modes, and the screens that labels, rows, the banner and
 * the header buttons open. It also covers a row's download through DownloadService and the
 * no-network and no-data panels. start() builds the activity and waits for its first page of 10
 * rows; rows() counts adapter items without headers and footers; text() gathers the visible
 * strings of the window. Tests that point requests at another server or at failing sockets restore
 * app.server in a finally block, using the value saved in setUp.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The older home screen, started directly as the host would (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * app.server as left by AppHost.server(), kept to restore it and to build expected URLs.
	 */
	private String serverUrl;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		// The download singletons keep the DB of an earlier test's application.
		AppHost.resetDownloads();
		AppHost.network(ConnectivityManager.TYPE_WIFI);
		serverUrl = System.getProperty("app.server");
	}

	private static List<String> text(Activity a) {
		return AppHost.visibleText(a.getWindow().getDecorView());
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.homeListview)).getRefreshableView();
	}

	/** Rows of the list (header and footer not counted). */
	private static int rows(Activity a) {
		ListView l = list(a);
		// Adapter count less headers and footers, so only data rows count, including ones that are
		// not laid out.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static HomeActivity start() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Allows up to 8 s for 10 rows and the 经典儿歌 label; every test that calls start() relies on
		// this first page.
		assertTrue(AppHost.waitFor(() -> rows(home) == 10 && text(home).contains("经典儿歌"), 8000));
		return home;
	}

	@Test
	public void categoriesLoadLabelsAndPagedListsInWatchAndListenModes() {
		HomeActivity home = start();
		List<String> shown = text(home);
		// first song with its play and praise counts
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("经典儿歌", "动物儿歌", "小星星", "2702", "77")));

		// list end: the next pages are appended until an empty page ends the list; pull down: page 1 again
		PullToRefreshListView refresh = home.findViewById(R.id.homeListview);
		// Each poll drags the list up by 2000 again, so further pages keep being requested until
		// 46 rows and the footer's NO_MORE_DATA state show that the list has ended.
		assertTrue(AppHost.waitFor(() -> {
			AppHost.drag(list(home), 200, -2000);
			return rows(home) == 46 && refresh.getFooterLoadingLayout().getState() == LoadingLayoutState.NO_MORE_DATA;
		}, 10000));
		assertTrue(text(home).contains("儿歌串烧 第21集"));
		// Drags down until the first row is at the top, the position from which the pull below is
		// made.
		assertTrue(AppHost.waitFor(() -> {
			AppHost.drag(list(home), 10, 2000);
			return list(home).getFirstVisiblePosition() == 0;
		}, 5000));
		AppHost.drag(refresh, 10, 600);
		// The refresh replaces the 46 appended rows with page 1's 10.
		assertTrue(AppHost.waitFor(() -> rows(home) == 10, 5000));

		home.findViewById(R.id.id_btn_story).performClick();
		assertTrue(AppHost.waitFor(() -> text(home).contains("童话故事") && text(home).contains("小红帽"), 5000));
		assertEquals(8, rows(home));

		home.findViewById(R.id.ly_baby_listen).performClick();
		// Listen mode relabels the same button from 古诗 to 朗诵, and watch mode sets it back.
		assertEquals("朗诵", ((Button) home.findViewById(R.id.id_btn_poetry)).getText().toString());
		assertTrue(AppHost.waitFor(() -> text(home).contains("好听的儿歌") && rows(home) == 10, 5000));
		home.findViewById(R.id.id_btn_poetry).performClick();
		assertTrue(AppHost.waitFor(() -> text(home).contains("哄睡故事") && text(home).contains("小红帽"), 5000));
		home.findViewById(R.id.ly_baby_watch).performClick();
		assertEquals("古诗", ((Button) home.findViewById(R.id.id_btn_poetry)).getText().toString());
		assertTrue(AppHost.waitFor(() -> text(home).contains("经典儿歌"), 5000));
	}

	@Test
	public void labelsTitleRowRowsBannerAndHeaderButtonsOpenTheirScreens() {
		HomeActivity home = start();
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<View> found = new ArrayList<>();
		home.getWindow().getDecorView().findViewsWithText(found, "动物儿歌", View.FIND_VIEWS_WITH_TEXT);
		// The first view carrying 动物儿歌 is the label that is tapped.
		found.get(0).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TopicContentActivity.class.getName(), next.getComponent().getClassName());
		// The label's intent carries vid 302, its title and selectShow 1.
		assertEquals(302, next.getIntExtra("vid", 0));
		assertEquals("动物儿歌", next.getStringExtra("title"));
		assertEquals(1, next.getIntExtra("selectShow", 0));

		home.findViewById(R.id.ly_tab_title).performClick();
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("currTopic", -1));

		ListView l = list(home);
		l.performItemClick(l.getChildAt(2), 2, 0);
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("currentIndex", -1));
		assertEquals("两只老虎", ((VideoItem) ((List<?>) next.getSerializableExtra("playList")).get(1)).getTitle());

		// The banner becomes visible only once its data arrives, so it is awaited before the tap.
		assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.id_spread_ly).getVisibility() == View.VISIBLE, 5000));
		home.findViewById(R.id.id_spread_ly).performClick();
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(serverUrl + "/page/spread.html", next.getDataString());

		// The two arrays pair by index: each header button must start the screen at the same
		// index.
		int[] buttons = { R.id.iv_btn_download, R.id.iv_btn_setting, R.id.iv_btn_search, R.id.iv_btn_recommend, R.id.iv_btn_mall };
		Class<?>[] screens = { DownloadManagerActivity.class, SettingActivity.class, SearchActivity.class, TuijianActivity.class, MallActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void rowDownloadButtonDownloadsTheItemAndTheRowShowsItFinished() throws Exception {
		HomeActivity home = start();
		// The file comes in two halves, the second when the test lets it, so the running download is seen.
		CountDownLatch rest = new CountDownLatch(1);
		HttpServer halves = AppHost.serve(exchange -> {
			// A Content-Length of 8192 with 4096 bytes sent first gives progress 4096 / 8192 = 0.5
			// while the handler waits on the latch.
			exchange.sendResponseHeaders(200, 8192);
			exchange.getResponseBody().write(new byte[4096]);
			exchange.getResponseBody().flush();
			try {
				// Waits at most 10 s, so the handler thread returns even if the test never counts
				// down.
				rest.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.getResponseBody().write(new byte[4096]);
			exchange.close();
		});
		try {
			list(home).getChildAt(1).findViewById(R.id.fItemDownloadBtn).performClick();
			// The row button only asks for DownloadService; the test then creates and starts the
			// service itself.
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
			assertEquals("app_startDownload", service.getStringExtra("flag"));
			assertEquals(1001, ((VideoItem) service.getSerializableExtra("videoItem")).getVideoId());
			Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
			// The service's progress reaches this category's row: its ring is drawn half full.
			assertTrue(AppHost.waitFor(() -> (float) ReflectionHelpers.getField(
					list(home).getChildAt(1).findViewById(R.id.fItemDownloadingBtn), "progress") == 0.5f, 5000));
			// Releases the second half so the download can finish.
			rest.countDown();
			assertTrue(AppHost.waitFor(() -> list(home).getChildAt(1).findViewById(R.id.fItemDownloadFinishBtn).getVisibility() == View.VISIBLE, 8000));
		} finally {
			// Counting down again does nothing once the latch is at zero, and frees the handler if
			// an assert failed first.
			rest.countDown();
			halves.stop(0);
			System.setProperty("app.server", serverUrl);
		}

		// The header's download button: the song is listed under the 儿歌 tab (category id 1) of 动画.
		home.findViewById(R.id.iv_btn_download).performClick();
		DownloadManagerActivity manage = (DownloadManagerActivity) AppHost.startNext();
		ListView cartoons = AppHost.downloadList(manage.cartoonFragment);
		assertEquals("儿歌", ((TabLayout) manage.cartoonFragment.getView().findViewById(R.id.tabs)).getTabAt(0).getText());
		// One row: only the song downloaded above is under this tab.
		assertEquals(1, cartoons.getChildCount());
		assertEquals("小星星", ((TextView) cartoons.getChildAt(0).findViewById(R.id.fItemTitle)).getText().toString());
	}

	@Test
	public void offlineShowsNoNetworkPanelAndAFailedRequestTheNoDataPanelBothReload() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The network is offline before the activity is built, so its first load already finds no
		// connection.
		AppHost.network(-1);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// 300 ms lets the failed start show its panel and toast.
		AppHost.waitFor(() -> false, 300);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ly_network_noconnect).getVisibility());
		assertEquals(app.getString(R.string.network_error_tips), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(home));

		AppHost.network(ConnectivityManager.TYPE_WIFI);
		// Requests now go to the socket from failRequests; the finally block restores app.server
		// and closes the socket.
		ServerSocket closing = AppHost.failRequests();
		try {
			home.findViewById(R.id.btn_network_noconnect_reload).performClick();
			// The failed request swaps the no-network panel for the no-data panel.
			assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.ly_nodata).getVisibility() == View.VISIBLE, 15000));
			assertEquals(View.GONE, home.findViewById(R.id.ly_network_noconnect).getVisibility());
		} finally {
			System.setProperty("app.server", serverUrl);
			closing.close();
		}
		home.findViewById(R.id.btn_nodata_reload).performClick();
		// With app.server restored, the no-data reload loads page 1's 10 rows again.
		assertTrue(AppHost.waitFor(() -> rows(home) == 10, 8000));
		assertEquals(View.GONE, home.findViewById(R.id.ly_nodata).getVisibility());

		// offline again, a pull-down keeps the rows and only ends the pull
		AppHost.network(-1);
		AppHost.drag(home.findViewById(R.id.homeListview), 10, 600);
		// 200 ms for the pull to end; the 10 rows must remain and no panel replaces them.
		AppHost.waitFor(() -> false, 200);
		assertEquals(10, rows(home));
		assertEquals(View.GONE, home.findViewById(R.id.ly_network_noconnect).getVisibility());
	}
}
