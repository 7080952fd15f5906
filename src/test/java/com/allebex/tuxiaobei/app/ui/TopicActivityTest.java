/*
 * Opens the album grid and an album's content list with the same extras the home screen's click
 * listeners use. The tests then check loading, paging, playing, downloading, and the offline and
 * no-data panels against the server. Tests that make requests fail save app.server in setUp and
 * restore it, and close the socket from AppHost.failRequests, in finally blocks. That way later
 * steps and tests reach the working server. AppHost.resetDownloads() in setUp keeps download rows
 * from reflecting an earlier test's database.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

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

/** The album grid (TopicActivity) and an album's content (TopicContentActivity), as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

	private String serverUrl;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		// The download singletons keep the DB of an earlier test's application.
		AppHost.resetDownloads();
		serverUrl = System.getProperty("app.server");
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	private static List<String> text(Activity a) {
		return AppHost.visibleText(a.getWindow().getDecorView());
	}

	/** As HomeActivity's title row (TopicListClickListener) builds it. */
	private static TopicActivity topics(int category, int mode) {
		// currTopic selects the category and selectShow the mode passed on to the content screen.
		// For example, category 0 with mode 1 gives the two-album grid.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
				.putExtra("currTopic", category).putExtra("selectShow", mode);
		return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
	}

	/** As a topic label or grid cell (TopicContentClickListener, TopicAdapterClickListener) builds it. */
	private static TopicContentActivity content(int vid, String title, int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicContentActivity.class)
				.putExtra("vid", vid).putExtra("title", title).putExtra("selectShow", mode).putExtra("currTopic", 0);
		return Robolectric.buildActivity(TopicContentActivity.class, intent).setup().get();
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.topicListView)).getRefreshableView();
	}

	private static int rows(Activity a) {
		ListView l = list(a);
		// The header and footer count as list entries, so they are subtracted to leave only video
		// rows.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void albumGridShowsTheCategorysAlbumsAndACellOpensItsContent() {
		TopicActivity grid = topics(0, 1);
		GridView cells = grid.findViewById(R.id.topicGistView);
		// Category 0 has two albums. The second cell opens vid 302 and keeps the mode from the
		// grid.
		assertTrue(AppHost.waitFor(() -> cells.getChildCount() == 2, 8000));
		assertTrue(text(grid).toString(), text(grid).containsAll(Arrays.asList(
				grid.getString(R.string.topic_erge), "经典儿歌", "宝宝最爱唱的歌", "动物儿歌")));
		cells.getChildAt(1).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TopicContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(302, next.getIntExtra("vid", 0));
		assertEquals(1, next.getIntExtra("selectShow", 0));

		// Category 2 in mode 2 shows one album and the story title string instead of the song one.
		TopicActivity listen = topics(2, 2);
		GridView listenCells = listen.findViewById(R.id.topicGistView);
		assertTrue(AppHost.waitFor(() -> listenCells.getChildCount() == 1 && text(listen).contains("哄睡故事"), 8000));
		assertTrue(text(listen).contains(listen.getString(R.string.topic_gushi)));
	}

	@Test
	public void albumContentPagesPlaysAndDownloads() {
		TopicContentActivity album = content(301, "经典儿歌", 1);
		// The first page of album 301 holds 20 rows.
		assertTrue(AppHost.waitFor(() -> rows(album) == 20, 8000));
		assertTrue(text(album).containsAll(Arrays.asList("经典儿歌", "小星星", "2702")));
		PullToRefreshListView refresh = album.findViewById(R.id.topicListView);
		assertTrue(AppHost.waitFor(() -> {
			// Each drag upward pulls past the end to ask for the next page. The second page adds
			// two rows (22 in all), and then the footer reports NO_MORE_DATA.
			AppHost.drag(list(album), 200, -2000);
			return rows(album) == 22 && refresh.getFooterLoadingLayout().getState() == LoadingLayoutState.NO_MORE_DATA;
		}, 10000));

		ListView l = list(album);
		// The player intent carries the whole 22-item list. Its currentIndex has to point at the
		// same video as the clicked row.
		l.performItemClick(l.getChildAt(0), l.getFirstVisiblePosition(), 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
		List<?> playList = (List<?>) next.getSerializableExtra("playList");
		assertEquals(22, playList.size());
		assertEquals(((VideoItem) playList.get(next.getIntExtra("currentIndex", -1))).getTitle(),
				((VideoItem) l.getItemAtPosition(l.getFirstVisiblePosition())).getTitle());

		l.getChildAt(0).findViewById(R.id.fItemDownloadBtn).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals("app_startDownload", service.getStringExtra("flag"));
	}

	@Test
	public void offlineNoDataAndEmptyPanelsWithReload() throws Exception {
		// The network is reported down before both screens are built, so their first load goes
		// straight to the no-connection panel.
		AppHost.network(-1);
		TopicActivity grid = topics(0, 1);
		TopicContentActivity album = content(301, "经典儿歌", 1);
		AppHost.waitFor(() -> false, 200);
		assertEquals(View.VISIBLE, grid.findViewById(R.id.ly_network_noconnect).getVisibility());
		assertEquals(View.VISIBLE, album.findViewById(R.id.ly_network_noconnect).getVisibility());
		assertEquals(album.getString(R.string.network_error_tips), ShadowToast.getTextOfLatestToast());

		// back online, but the server does not answer: the no-data panels
		AppHost.network(ConnectivityManager.TYPE_WIFI);
		// Back online but with requests failing, a reload replaces the no-connection panel with
		// the no-data panel.
		ServerSocket closing = AppHost.failRequests();
		try {
			grid.findViewById(R.id.btn_network_noconnect_reload).performClick();
			album.findViewById(R.id.btn_network_noconnect_reload).performClick();
			assertTrue(AppHost.waitFor(() -> grid.findViewById(R.id.ly_nodata).getVisibility() == View.VISIBLE
					&& album.findViewById(R.id.ly_nodata).getVisibility() == View.VISIBLE, 15000));
			assertEquals(View.GONE, grid.findViewById(R.id.ly_network_noconnect).getVisibility());
			assertEquals(View.GONE, album.findViewById(R.id.ly_network_noconnect).getVisibility());
		} finally {
			System.setProperty("app.server", serverUrl);
			closing.close();
		}
		// With app.server restored, the no-data reload buttons load the same data as a normal
		// start.
		grid.findViewById(R.id.btn_nodata_reload).performClick();
		album.findViewById(R.id.btn_nodata_reload).performClick();
		GridView cells = grid.findViewById(R.id.topicGistView);
		assertTrue(AppHost.waitFor(() -> cells.getChildCount() == 2 && rows(album) == 20, 8000));
		assertEquals(View.GONE, grid.findViewById(R.id.ly_nodata).getVisibility());
		assertEquals(View.GONE, album.findViewById(R.id.ly_nodata).getVisibility());

		// offline again, a pull-down keeps the rows and only ends the pull
		AppHost.network(-1);
		// A downward drag starts a pull-to-refresh while offline. The existing 20 rows stay, with
		// only a toast and no panel.
		AppHost.drag(album.findViewById(R.id.topicListView), 10, 600);
		AppHost.waitFor(() -> false, 200);
		assertEquals(20, rows(album));
		assertEquals(View.GONE, album.findViewById(R.id.ly_network_noconnect).getVisibility());
		assertEquals(album.getString(R.string.network_error_tips), ShadowToast.getTextOfLatestToast());
		AppHost.network(ConnectivityManager.TYPE_WIFI);

		// an album the server has nothing for: an empty list with nothing more to load
		TopicContentActivity empty = content(999, "空", 1);
		PullToRefreshListView refresh = empty.findViewById(R.id.topicListView);
		assertTrue(AppHost.waitFor(() -> refresh.getFooterLoadingLayout().getState() == LoadingLayoutState.NO_MORE_DATA, 8000));
		assertEquals(0, rows(empty));
	}

	@Test
	public void aPageThatFailedIsAskedForAgainOnTheNextPullUp() throws Exception {
		TopicContentActivity album = content(301, "经典儿歌", 1);
		assertTrue(AppHost.waitFor(() -> rows(album) == 20, 8000));
		ServerSocket closing = AppHost.failRequests();
		try {
			assertTrue(AppHost.waitFor(() -> {
				AppHost.drag(list(album), 200, -2000);
				// Drags until the activity's loadMore flag is set, then waits for the failing
				// request's dialog to close.
				return album.loadMore;
			}, 5000));
			assertTrue(AppHost.waitFor(() -> !AppHost.latestDialogShowing(), 15000));
		} finally {
			System.setProperty("app.server", serverUrl);
			closing.close();
		}
		// The failed page adds no rows. A later pull asks for the same page again and brings the
		// count to 22, with the last title at index 21.
		assertEquals(20, rows(album));
		assertTrue(AppHost.waitFor(() -> {
			AppHost.drag(list(album), 200, -2000);
			return rows(album) == 22;
		}, 10000));
		assertEquals("小螺号", ((VideoItem) album.items.get(21)).getTitle());
	}
}
