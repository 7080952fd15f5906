/*
 * Robolectric tests that drive MainTabActivity's Home, Cartoon and Apps tabs against a local stub
 * server and check the exit key. The app's requests follow the JVM-wide "app.server" property, so
 * tests switch it to a closed port (serverDown) or an empty-list server (emptyLists) to reach
 * failure panes, and point it back before reloading. The helpers find a tab's shown pager page by
 * its "tid" or "flag" argument. From that page they read list rows, which LoadableContainer pane
 * shows, and whether the loading or no-network dialog is up. Network state is switched with
 * AppHost.network between steps, and a fresh activity comes from start() after each change that
 * must apply at launch.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The main screen as StartupActivity opens it: the Home, Cartoon and Apps tabs, and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	/**
	 * The Robolectric application; its shadow records the activities the screens start, which
	 * next() reads.
	 */
	private Application app;
	private String serverUrl;

	@Before
	public void setUp() throws Exception {
		// The stub server's address is kept so a test that points app.server elsewhere can put it
		// back.
		serverUrl = "http://127.0.0.1:" + AppHost.server().port();
		// Set before any activity starts, so the first requests already reach the stub server.
		System.setProperty("app.server", serverUrl);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// The property is JVM-wide, so a test that ended on serverDown or an empty-list server
		// does not leave a dead address behind.
		System.setProperty("app.server", serverUrl);
	}

	private MainTabActivity start() {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// Home tab starts loading at once.
		return Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup().get();
	}

	private static void click(AdapterView<?> list, int position) {
		// Passes the first child as the clicked view, or null when the list has no children yet,
		// and uses the position as the id too; click(apps, 1) clicks adapter position 1.
		list.performItemClick(list.getChildCount() > 0 ? list.getChildAt(0) : null, position, position);
	}

	private Intent next() {
		// Each call takes the next recorded start intent off the shadow's queue, so consecutive
		// calls return consecutive launches, and null once none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Requests go to a closed port: every request fails. */
	private static void serverDown() {
		// Nothing listens on port 1 here, so each connection is refused and every load takes its
		// failure path.
		System.setProperty("app.server", "http://127.0.0.1:1");
	}

	/** Requests go to a server of the test's own whose every list is empty; the caller stops it. */
	private static HttpServer emptyLists() throws IOException {
		return AppHost.serve(exchange -> {
			// A success code with an empty data array, which the list pages show as their "empty"
			// pane.
			byte[] body = "{\"code\":0,\"data\":[]}".getBytes(StandardCharsets.UTF_8);
			// The exact body length is sent as the content length.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	private static void tapTab(MainTabActivity main, int index) {
		// Robolectric's TabHost keeps the indicator views out of the window: tap the spec's indicator.
		shadowOf(shadowOf(main.tabHost).getSpecByTag(main.tabTitles[index])).getIndicatorAsView().performClick();
		// A condition that never holds turns waitFor into a fixed 100 ms pause, so the tab switch
		// and any reload it starts can run.
		AppHost.waitFor(() -> false, 100);
	}

	/** The shown page of the current tab's pager for a tab key (Cartoon: "tid", Apps: "flag"). */
	private static View page(MainTabActivity main, int key) {
		// Tab fragments are tagged with their tab title, so the current tab index picks the
		// fragment whose child pager pages are searched.
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.tabTitles[main.tabHost.getCurrentTab()]);
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			Bundle args = f.getArguments();
			// "tid" is read first and "flag" is its default, so Cartoon pages match on tid and
			// Apps pages on flag; pages not added or without a view yet are skipped.
			if (f.isAdded() && f.getView() != null && args.getInt("tid", args.getInt("flag")) == key) {
				return f.getView();
			}
		}
		// Null while the pager has not yet created a page with this key.
		return null;
	}

	private static ListView list(MainTabActivity main, int key) {
		View page = page(main, key);
		// Cartoon pages wrap their list in a PullToRefreshListView; Apps pages hold a plain
		// ListView with another id.
		View list = page == null ? null : page.findViewById(R.id.id_cartoon_pull_listview);
		if (list != null) {
			// The inner ListView, whose count includes the header and footer the refresh view
			// adds.
			return ((PullToRefreshListView) list).getRefreshableView();
		}
		return page == null ? null : (ListView) page.findViewById(R.id.id_top_app_Listview);
	}

	/** Rows of a page's list (header and footer not counted); -1 before the page exists. */
	private static int rows(MainTabActivity main, int key) {
		ListView l = list(main, key);
		// A list holding 20 items with one header and one footer counts 22, giving 22 - 1 - 1 =
		// 20.
		return l == null ? -1 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** Which of the page's LoadableContainer panes shows: "content", "empty", "error" or "offline". */
	private static String pane(MainTabActivity main, int key) {
		View page = page(main, key);
		// The panes are checked in this order and the first visible one wins; when none is visible
		// the page shows its content. The page must already exist.
		int[] ids = { R.id.id_loadable_empty, R.id.id_loadable_error, R.id.id_loadable_no_network };
		String[] names = { "empty", "error", "offline" };
		for (int i = 0; i < ids.length; i++) {
			if (page.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
				return names[i];
			}
		}
		return "content";
	}

	/** Whether BaseActivity's loading dialog is up. */
	private boolean loadingShows() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The loading dialog is recognised by the core_loading text among its visible text.
			if (d.isShowing() && AppHost.visibleText(d.getWindow().getDecorView()).contains(app.getString(R.string.core_loading))) {
				return true;
			}
		}
		return false;
	}

	/** Whether BaseActivity's no-network dialog is up. */
	private static boolean noNetworkShows() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The no-network dialog is recognised by its btn_ok button.
			if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.btn_ok) != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void homeTabListsOpenTheirScreensAndIconsOpenCartoonCategories() {
		MainTabActivity main = start();
		AdapterView<?> hot = main.findViewById(R.id.id_hot_app_Listview);
		AdapterView<?> songs = main.findViewById(R.id.id_new_song_gridview);
		ListView apps = main.findViewById(R.id.id_top_app_Listview);
		// Songs must be exactly 4, and apps more than 1 because its row 0 is a header.
		assertTrue(AppHost.waitFor(() -> hot.getCount() > 0 && songs.getCount() == 4 && apps.getCount() > 1, 10000));
		// Once the three lists are filled the loading dialog must be gone.
		assertFalse(loadingShows());

		click(hot, 0);
		// A hot app row opens a page under the server's /page/app path.
		assertTrue(next().getStringExtra("url").startsWith(serverUrl + "/page/app"));
		click(apps, 1); // row 0 is the header
		Intent web = next();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The URL handed on is the row item's file name.
		assertEquals(((VideoItem) apps.getItemAtPosition(1)).getFileName(), web.getStringExtra("url"));
		assertTrue(web.getStringExtra("url").startsWith(serverUrl + "/page/app"));

		click(songs, 2);
		Intent player = next();
		assertEquals(CartoonPlayerActivity.class.getName(), player.getComponent().getClassName());
		// The player gets the tapped index and the whole song list of 4.
		assertEquals(2, player.getIntExtra("currentIndex", -1));
		assertEquals(4, ((ArrayList<?>) player.getSerializableExtra("playList")).size());
		// The "more" button starts the player at index 0 with the first song's video id.
		main.findViewById(R.id.id_more_tv).performClick();
		player = next();
		assertEquals(0, player.getIntExtra("currentIndex", -1));
		assertEquals(((VideoItem) songs.getItemAtPosition(0)).getVideoId(), player.getIntExtra("vid", -1));

		main.findViewById(R.id.id_radio_iv).performClick();
		assertEquals(RadioActivity.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.id_play_history_iv).performClick();
		assertEquals(PlayHistoryActivity.class.getName(), next().getComponent().getClassName());

		// The story icon switches to the Cartoon tab (index 1) and shows its story page.
		main.findViewById(R.id.id_story_iv).performClick();
		// The pager is only created once the Cartoon tab's content is, so this waits up to 1 s for
		// it.
		AppHost.waitFor(() -> main.findViewById(R.id.viewpager) != null, 1000);
		assertEquals(1, main.tabHost.getCurrentTab());
		ViewPager pager = main.findViewById(R.id.viewpager);
		assertEquals(main.getString(R.string.tab_story), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		// The tab requested by the icon is cleared once it has been applied.
		assertNull(main.getPendingTab());
	}

	/** Whether the home tab shows its three lists and no loading dialog. */
	private boolean homeLoaded(MainTabActivity main) {
		AdapterView<?> hot = main.findViewById(R.id.id_hot_app_Listview);
		AdapterView<?> songs = main.findViewById(R.id.id_new_song_gridview);
		AdapterView<?> apps = main.findViewById(R.id.id_top_app_Listview);
		// The same fill test as the first Home test, plus no loading dialog.
		return hot.getCount() > 0 && songs.getCount() == 4 && apps.getCount() > 1 && !loadingShows();
	}

	@Test
	public void homeTabLoadFailedOfflineOrOnTheServerIsRetriedByTappingTheTabAgain() {
		// Offline at launch: the Home load must show the no-network dialog and no loading dialog.
		AppHost.network(-1);
		MainTabActivity main = start();
		AppHost.waitFor(() -> false, 300);
		assertTrue(noNetworkShows());
		assertFalse(loadingShows());
		AppHost.network(ConnectivityManager.TYPE_WIFI);
		// Tapping the tab that is already current retries the Home load, now on Wi-Fi.
		tapTab(main, 0);
		assertTrue(AppHost.waitFor(() -> homeLoaded(main), 5000));

		// Online but with every request failing, a fresh activity shows the load-failed toast and
		// leaves the hot list empty.
		serverDown();
		MainTabActivity failed = start();
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.str_load_data_fail).equals(ShadowToast.getTextOfLatestToast())
				&& !loadingShows(), 5000));
		assertEquals(0, ((AdapterView<?>) failed.findViewById(R.id.id_hot_app_Listview)).getCount());
		// Pointed back at the stub server first, so the retry started by the tap can succeed.
		System.setProperty("app.server", serverUrl);
		tapTab(failed, 0);
		assertTrue(AppHost.waitFor(() -> homeLoaded(failed), 5000));
	}

	@Test
	public void cartoonTabPagesItsCategoriesAndOpensPlayerDownloadsAndSearch() {
		MainTabActivity main = start();
		tapTab(main, 1);
		ViewPager pager = main.findViewById(R.id.viewpager);
		// The Cartoon pager's six pages in this order.
		int[] titles = { R.string.tab_erge, R.string.tab_story, R.string.tab_gushi, R.string.str_ten_why, R.string.str_english, R.string.str_study_num };
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(main.getString(titles[i]), pager.getAdapter().getPageTitle(i));
		}
		// The page with tid 1 shows 20 rows and the next page, tid 2, shows 8; the pager also
		// creates the page beside the shown one.
		assertTrue(AppHost.waitFor(() -> rows(main, 1) == 20 && rows(main, 2) == 8 && !loadingShows(), 8000));

		// the list's end loads pages 2 and 3 (26 more), then an empty page 4 ends the list; pull down: page 1 again
		PullToRefreshListView refresh = (PullToRefreshListView) page(main, 1).findViewById(R.id.id_cartoon_pull_listview);
		assertTrue(AppHost.waitFor(() -> {
			// Dragging from y 300 to y 10 scrolls toward the list's end and is repeated on each
			// poll, so each new end triggers the next page load; 20 + 26 = 46 rows.
			AppHost.drag(list(main, 1), 300, 10);
			return rows(main, 1) == 46 && refresh.getFooterLoadingLayout().getState() == LoadingLayoutState.NO_MORE_DATA;
		}, 10000));
		assertTrue(AppHost.waitFor(() -> {
			// Scrolls back until the first row shows, since pull-to-refresh only starts from the
			// top of the list.
			AppHost.drag(list(main, 1), 10, 300);
			return list(main, 1).getFirstVisiblePosition() == 0;
		}, 5000));
		// Pulls down from the top to refresh.
		AppHost.drag(refresh, 10, 600);
		// The refresh replaces the 46 rows with page 1's 20.
		assertTrue(AppHost.waitFor(() -> rows(main, 1) == 20 && !loadingShows(), 5000));

		ListView list = list(main, 1);
		// This list has no header counted at position 3, so the fourth row's item is at index 3.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent player = next();
		assertEquals(CartoonPlayerActivity.class.getName(), player.getComponent().getClassName());
		// currentItem is the pager index (0) and subjectNo the page's tid (1); the list holds one
		// entry per category, six in all.
		assertEquals(3, player.getIntExtra("currentIndex", -1));
		assertEquals(0, player.getIntExtra("currentItem", -1));
		assertEquals(1, player.getIntExtra("subjectNo", -1));
		assertEquals(titles.length, ((ArrayList<?>) player.getSerializableExtra("list")).size());

		main.findViewById(R.id.id_cartoon_download).performClick();
		Intent downloads = next();
		assertEquals(DownloadManagerActivity.class.getName(), downloads.getComponent().getClassName());
		// The Cartoon tab opens downloads on its video view, selectShow 1.
		assertEquals(1, downloads.getIntExtra("selectShow", -1));
		// Pager index 2 is the page with tid 3, which the search screen receives.
		pager.setCurrentItem(2);
		main.findViewById(R.id.id_cartoon_search).performClick();
		Intent search = next();
		assertEquals(SearchNewActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(3, search.getIntExtra("tid", -1));
	}

	@Test
	public void cartoonListShowsOfflineErrorAndEmptyPanesAndReloads() throws Exception {
		// Offline at launch, the first Cartoon page shows its offline pane.
		AppHost.network(-1);
		MainTabActivity main = start();
		tapTab(main, 1);
		AppHost.waitFor(() -> false, 300);
		assertEquals("offline", pane(main, 1));
		AppHost.network(ConnectivityManager.TYPE_WIFI);
		serverDown();
		tapTab(main, 1); // tapping the tab again reloads the pages that failed
		// Online with a dead server, the reload ends on the error pane.
		assertTrue(AppHost.waitFor(() -> "error".equals(pane(main, 1)) && !loadingShows(), 5000));
		HttpServer empty = emptyLists();
		// The error pane's retry button reloads the page, which now gets an empty list.
		page(main, 1).findViewById(R.id.id_loadable_error_retry).performClick();
		assertTrue(AppHost.waitFor(() -> "empty".equals(pane(main, 1)) && !loadingShows(), 5000));
		// stop(0) ends the empty server at once before the stub server is restored.
		empty.stop(0);
		System.setProperty("app.server", serverUrl);
		tapTab(main, 1);
		// Tapping the tab reloads the page that showed "empty", now with 20 rows.
		assertTrue(AppHost.waitFor(() -> rows(main, 1) == 20 && "content".equals(pane(main, 1)) && !loadingShows(), 5000));

		// a failed refresh keeps the rows shown and tells so
		serverDown();
		// The list's parent is the PullToRefreshListView, and a drag from y 10 to y 600 pulls it
		// down.
		AppHost.drag((View) list(main, 1).getParent(), 10, 600);
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.str_load_data_fail).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The 20 rows from before the failed refresh stay, and the content pane stays shown.
		assertEquals(20, rows(main, 1));
		assertEquals("content", pane(main, 1));
	}

	@Test
	public void appsTabListsRankingAndLatestAndOpensTheAppsPage() {
		MainTabActivity main = start();
		tapTab(main, 2);
		// The Apps tab's two pages, flags 2 and 3, each list 8 items.
		assertTrue(AppHost.waitFor(() -> rows(main, 2) == 8 && rows(main, 3) == 8 && !loadingShows(), 8000));
		ListView ranking = list(main, 2);
		VideoItem first = (VideoItem) ranking.getItemAtPosition(0);
		// A size like "12.5MB" keeps only "MB" once digits and dots are removed.
		assertEquals("MB", first.getSize().replaceAll("[0-9.]", ""));
		assertTrue(AppHost.visibleText(ranking).contains(first.getTitle()));

		// The Apps page list counts no header, so position 0 is the first item.
		ranking.performItemClick(ranking.getChildAt(0), 0, 0);
		Intent web = next();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(first.getFileName(), web.getStringExtra("url"));
		assertTrue(first.getFileName().startsWith(serverUrl + "/page/app"));
		// A row's enter button opens the same URL as tapping the row.
		ranking.getChildAt(1).findViewById(R.id.id_enter_btn).performClick();
		assertEquals(((VideoItem) ranking.getItemAtPosition(1)).getFileName(), next().getStringExtra("url"));
	}

	@Test
	public void appsTabShowsOfflineErrorAndEmptyPanesAndReloads() throws Exception {
		// The same offline, error, empty and reload path as the Cartoon test, for the Apps tab.
		AppHost.network(-1);
		MainTabActivity main = start();
		tapTab(main, 2);
		AppHost.waitFor(() -> false, 300);
		assertEquals("offline", pane(main, 2));
		AppHost.network(ConnectivityManager.TYPE_WIFI);
		serverDown();
		tapTab(main, 2);
		// A dead server leaves both Apps pages on the error pane.
		assertTrue(AppHost.waitFor(() -> "error".equals(pane(main, 2)) && "error".equals(pane(main, 3)) && !loadingShows(), 5000));
		HttpServer empty = emptyLists();
		page(main, 2).findViewById(R.id.id_loadable_error_retry).performClick();
		assertTrue(AppHost.waitFor(() -> "empty".equals(pane(main, 2)) && !loadingShows(), 5000));
		empty.stop(0);
		System.setProperty("app.server", serverUrl);
		tapTab(main, 2);
		assertTrue(AppHost.waitFor(() -> rows(main, 2) == 8 && rows(main, 3) == 8 && !loadingShows(), 5000));
	}

	@Test
	public void backOnceShowsTheToastAndTwiceWithinTwoSecondsEndsTheApp() throws Exception {
		MainTabActivity main = start();
		// The later presses send only ACTION_DOWN and still act, so the activity handles the back
		// key on key down.
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(down);
		main.dispatchKeyEvent(up);
		// A first press only shows the exit toast and keeps the activity open.
		assertEquals(main.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Thread.sleep(2300); // the flag clears on a timer thread after two seconds
		// Cleared so the next check sees a new toast and not the one from the first press.
		ShadowToast.reset();
		main.dispatchKeyEvent(down);
		assertEquals(main.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// the second press within two seconds: the app kills its process and exits the VM
		SecurityManager before = System.getSecurityManager();
		// Allows every permission but turns System.exit into a SecurityException that carries the
		// status, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(down);
			// Reached only when the second press did not exit.
			fail("no exit");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			// Put back even when the assertion fails, so later tests run under the earlier
			// security manager.
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
		// ShadowProcess records the kill of the app's own pid.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void aCartoonPageShowsItsFirstPageAgainAfterAnotherTab() {
		// Leaving the Cartoon tab and coming back shows the same first page of 20 rows with the
		// same first item.
		MainTabActivity main = start();
		tapTab(main, 1);
		assertTrue(AppHost.waitFor(() -> rows(main, 1) == 20 && !loadingShows(), 8000));
		int first = ((VideoItem) list(main, 1).getItemAtPosition(0)).getVideoId();
		tapTab(main, 0);
		tapTab(main, 1);
		// A 1 s pause so any reload started by the return can finish before the rows are checked.
		AppHost.waitFor(() -> false, 1000);
		assertEquals(20, rows(main, 1));
		assertEquals(first, ((VideoItem) list(main, 1).getItemAtPosition(0)).getVideoId());
	}
}
