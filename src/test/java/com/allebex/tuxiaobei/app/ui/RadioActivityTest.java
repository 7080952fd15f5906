/*
 * Robolectric tests drive the radio screen against the stub HTTP server that AppHost provides, and
 * check its station list, the paged audio list, the download buttons on each row and how it
 * handles loading errors. setUp resets the download singletons and reports Wi-Fi before each test.
 * open() builds the activity and waits until its list has an adapter and every load it started has
 * answered, so that assertions never read a half-filled list. Several tests run a second
 * HttpServer through AppHost.serve, which either passes requests on to the stub through fromServer
 * and answer or sends its own JSON. Those tests save the "app.server" system property first and
 * restore it in a finally block, so that later tests reach the stub again.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadMaps;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The radio screen (RadioActivity), opened as the Home tab's radio icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

	/**
	 * Set again in each setUp; used to build intents and to read the services and activities the
	 * screen started.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Called only for its effect here: the returned server is not kept, because these tests
		// never read its counters.
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		// The download singletons keep the first test's context (and its database).
		AppHost.resetDownloads();
		// Reports Wi-Fi so the screen loads normally; the offline tests replace this with -1
		// before they build the activity.
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	/** Started with the intent HomeButtonListener builds for the radio icon; waits for the first page. */
	private RadioActivity open() {
		// setup() takes the activity through create, start and resume, which starts the station
		// request.
		RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, new Intent(app, RadioActivity.class)).setup().get();
		// Needs both conditions: an adapter can already be set while a page is still loading, and
		// the 10 s limit covers the first station request followed by its audio request.
		assertTrue(AppHost.waitFor(() -> radio.listView.getAdapter() != null && idle(radio), 10000));
		return radio;
	}

	/** Every load the screen started has answered. */
	private static boolean idle(RadioActivity radio) {
		// A test that waited only on subjectId could read items before the answer for that station
		// had been applied.
		return radio.currentCount == radio.loadingCount;
	}

	private static void tapStation(RadioActivity radio, int position) {
		// getChildAt takes an index among the visible rows, so it equals position only while row 0
		// is the first visible row; the last test corrects for this with getFirstVisiblePosition.
		radio.titleListView.performItemClick(radio.titleListView.getChildAt(position), position, position);
	}

	private static List<String> titles(RadioActivity radio) {
		List<String> out = new ArrayList<>();
		// The cast assumes every item in the list is a VideoItem.
		for (Object item : radio.items) {
			out.add(((VideoItem) item).getTitle());
		}
		return out;
	}

	/** Scrolls the audio list to its last row and lets it come to rest there, as a fling does. */
	private static void scrollToEnd(RadioActivity radio) {
		// setSelection does not report any scroll state, so after the list reaches its end the
		// idle state the paging listener acts on is delivered by hand.
		radio.listView.setSelection(radio.listView.getCount() - 2);
		// The result is ignored, so the idle call on the next line runs even if the wait times
		// out.
		AppHost.waitFor(() -> radio.listView.getLastVisiblePosition() == radio.listView.getCount() - 1, 2000);
		radio.pullListView.onScrollStateChanged(radio.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String rowButton(RadioActivity radio, int row) {
		// Takes the first visible text of the row's download button area, such as "下载", "50%" or
		// "已下载".
		return AppHost.visibleText(radio.listView.getChildAt(row).findViewById(R.id.id_download_btn_ly)).get(0);
	}

	@Test
	public void stationsLoadWithHotFirstAndShowItsAudios() {
		RadioActivity radio = open();

		assertEquals(Arrays.asList("热门", "儿歌", "睡前故事", "国学经典", "英文儿歌", "即将上线"),
				AppHost.visibleText(radio.titleListView));
		// the hot station: 20 audios, most played first, each row with its play and like counts
		assertEquals(20, radio.items.size());
		// Row 0 shows, in order, the title, the play count, the like count and the download button
		// text.
		assertEquals(Arrays.asList("小燕子", "4445", "51", "下载"), AppHost.visibleText(radio.listView.getChildAt(0)));
		// Once the first page has answered, the loading dialog has closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void stationPagesTwentyAudiosAtATimeAndPullDownRefreshes() {
		RadioActivity radio = open();
		tapStation(radio, 1);
		// The station at index 1 has id 21; idle() also requires its page to have answered.
		assertTrue(AppHost.waitFor(() -> radio.subjectId == 21 && idle(radio), 5000));
		// the chosen station is the highlighted one
		assertEquals(View.VISIBLE, radio.titleListView.getChildAt(1).findViewById(R.id.id_item_bg).getVisibility());
		assertEquals(View.INVISIBLE, radio.titleListView.getChildAt(0).findViewById(R.id.id_item_bg).getVisibility());
		assertEquals(20, radio.items.size());
		assertEquals("小星星", titles(radio).get(0));
		// sizes in MB with one decimal: 1048576 and 524288 bytes
		assertEquals("1.0MB", ((VideoItem) radio.items.get(0)).getSize());
		assertEquals("0.5MB", ((VideoItem) radio.items.get(1)).getSize());

		scrollToEnd(radio);
		assertTrue(AppHost.waitFor(() -> idle(radio), 5000));
		// Page 2 adds two audios to the 20 from page 1, giving 22; they are appended, not swapped
		// in.
		assertEquals(22, radio.items.size());
		assertEquals(Arrays.asList("字母歌", "摇篮曲"), titles(radio).subList(20, 22));
		// the next page is empty: the list keeps its audios and says there is no more
		scrollToEnd(radio);
		// An empty page clears hasMore and leaves the list at 22 audios.
		assertTrue(AppHost.waitFor(() -> !radio.hasMore && idle(radio), 5000));
		assertEquals(22, radio.items.size());
		assertEquals(LoadingLayoutState.NO_MORE_DATA, radio.pullListView.getFooterLoadingLayout().getState());

		// pull the list down from its top: page 1 again, paging open again
		radio.listView.setSelection(0);
		AppHost.waitFor(() -> radio.listView.getFirstVisiblePosition() == 0, 2000);
		long t = SystemClock.uptimeMillis();
		// Down at y 50, then thirteen moves in 30 px steps from 80 to 440, then up at 450: a 400
		// px drag from the top of the list.
		radio.pullListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		for (int y = 80; y <= 450; y += 30) {
			radio.pullListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		radio.pullListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 450, 0));
		assertTrue(AppHost.waitFor(() -> idle(radio), 5000));
		// The refresh replaces the 22 audios with page 1 alone, resets pageNumber to 1 and sets
		// hasMore again.
		assertEquals(20, radio.items.size());
		assertEquals("小星星", titles(radio).get(0));
		assertEquals(1, radio.pageNumber);
		assertTrue(radio.hasMore);
	}

	@Test
	public void rowButtonsShowDownloadStateAndStartDownloads() {
		DownloadDao dao = DownloadDao.getInstance(app);
		// State 5 marks a finished download, 2 a running one and 4 a paused one, as the button
		// texts asserted below show.
		saveDownload(dao, 5007, 5, 0, 0);      // 小燕子 done
		// 40 of 80 gives the 50% shown on row 1.
		saveDownload(dao, 5019, 2, 40, 80);    // 娃哈哈 downloading, half
		saveDownload(dao, 5026, 4, 10, 80);    // 狼来了 paused
		RadioActivity radio = open();

		assertEquals("已下载", rowButton(radio, 0));
		assertEquals("50%", rowButton(radio, 1));
		assertEquals("继续", rowButton(radio, 2));
		assertEquals("下载", rowButton(radio, 3));
		// the download service reports progress, then the end
		DownloadMaps.progressMap.put(5019, 60);
		// The "app_updateUI" broadcast names the row by position and by vid; this is the same
		// intent shape the tests below use.
		radio.sendBroadcast(new Intent("app_updateUI").putExtra("position", 1).putExtra("vid", 5019)
				.putExtra("mCurrTab", new int[] {2, 0, 1}));
		assertTrue(AppHost.waitFor(() -> "75%".equals(rowButton(radio, 1)), 2000));
		// The database records the finish before the broadcast that asks the row to redraw.
		dao.markCompleted(5019, 80);
		radio.sendBroadcast(new Intent("app_updateUI").putExtra("finish", "finish").putExtra("position", 1)
				.putExtra("vid", 5019).putExtra("mCurrTab", new int[] {2, 0, 1}));
		assertTrue(AppHost.waitFor(() -> "已下载".equals(rowButton(radio, 1)), 2000));

		// Row 3 has no stored download, so its button starts one; 5023 is that row's video id.
		radio.listView.getChildAt(3).findViewById(R.id.id_download_btn_ly).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(5023, ((VideoItem) download.getSerializableExtra("videoItem")).getVideoId());
		assertEquals(2, download.getIntExtra("mCurrTab", 0));
		assertEquals(1, download.getIntExtra("subjectNo", 0));
		// Once the download starts, the button shows 0% right away, without waiting for the
		// service.
		assertEquals("0%", rowButton(radio, 3));
	}

	/**
	 * Stores a download row for an audio (media type 2). A progress of 0 skips updateRanges, and a
	 * failed insert fails the test.
	 */
	private static void saveDownload(DownloadDao dao, int vid, int state, int progress, int total) {
		VideoItem video = new VideoItem();
		video.setVideoId(vid);
		video.setMediaType(2);
		DownloadItem item = new DownloadItem();
		item.setVideo(video);
		item.setState(state);
		item.setTotalSize(total);
		assertTrue(dao.insertDownload(item));
		if (progress > 0) {
			dao.updateRanges(vid, progress);
		}
	}

	@Test
	public void searchAndDownloadsButtonsOpenThoseScreensOnTheRadioTab() {
		RadioActivity radio = open();

		// Both buttons pass selectShow 2, which opens the target screen on its radio tab.
		radio.findViewById(R.id.id_radio_search).performClick();
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchNewActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(2, search.getIntExtra("selectShow", 0));

		radio.findViewById(R.id.id_radio_download).performClick();
		Intent downloads = shadowOf(app).getNextStartedActivity();
		assertEquals(DownloadManagerActivity.class.getName(), downloads.getComponent().getClassName());
		assertEquals(2, downloads.getIntExtra("selectShow", 0));
	}

	@Test
	public void offlineShowsTheNoNetworkDialogAndLoadsNothing() {
		// -1 matches no network type, so the screen sees no connection.
		AppHost.network(-1);
		RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, new Intent(app, RadioActivity.class)).setup().get();
		// A condition that is never true makes this a plain 300 ms wait for the dialog to appear.
		AppHost.waitFor(() -> false, 300);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// No adapter and no stations: nothing was requested.
		assertNull(radio.listView.getAdapter());
		assertEquals(0, radio.titleListView.getCount());
	}

	@Test
	public void emptyStationAndFailedRequestEmptyTheListWithAToast() {
		RadioActivity radio = open();

		// Index 5 has id 25 and its server list is empty.
		tapStation(radio, 5);   // 即将上线 has no audios yet
		assertTrue(AppHost.waitFor(() -> radio.subjectId == 25 && idle(radio), 5000));
		assertEquals(0, radio.items.size());
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// The emptied list also clears the adapter's rows.
		assertEquals(0, radio.subjectAdapter.getCount());

		String server = System.getProperty("app.server");
		// Port 1 refuses the connection, so the request fails at once.
		System.setProperty("app.server", "http://127.0.0.1:1");   // nothing listens there
		try {
			tapStation(radio, 2);
			assertTrue(AppHost.waitFor(() -> radio.subjectId == 22 && idle(radio), 5000));
		} finally {
			System.setProperty("app.server", server);
		}
		assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, radio.items.size());
		// the page that failed is not counted: the next pull asks for page 1 again
		assertEquals(0, radio.pageNumber);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void staleStationResponseIsDroppedAndTheLoadingDialogCloses() throws Exception {
		RadioActivity radio = open();
		// 儿歌's answer is held back until 国学经典, chosen after it, has answered
		String server = System.getProperty("app.server");
		// asked signals that the held request has arrived; release lets its answer go out.
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		HttpServer late = AppHost.serve(exchange -> {
			asked.countDown();
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the server thread can still see it.
				Thread.currentThread().interrupt();
			}
			// Once released, it sends the stub's real answer for the same request.
			answer(exchange, fromServer(server, exchange));
		});
		try {
			tapStation(radio, 1);
			// Waits until 儿歌's request is being held, so that 国学经典 is chosen while it is still
			// unanswered.
			assertTrue(AppHost.waitFor(() -> asked.getCount() == 0, 5000));
			// Pointing app.server back at the stub before the second tap lets 国学经典's request go
			// straight through.
			System.setProperty("app.server", server);
			tapStation(radio, 3);
			// 国学经典 has six audios; they arrive while 儿歌's answer is still held back.
			assertTrue(AppHost.waitFor(() -> radio.items.size() == 6, 5000));
			// Lets the stale answer go out, then waits until every load started has answered.
			release.countDown();
			assertTrue(AppHost.waitFor(() -> idle(radio), 5000));
		} finally {
			System.setProperty("app.server", server);
			late.stop(0);
		}
		// The list still holds 国学经典's six audios, so the later answer for 儿歌 was not applied.
		assertEquals(Arrays.asList("三字经", "弟子规", "千字文", "百家姓", "静夜思", "春晓"), titles(radio));
		assertEquals(6, radio.subjectAdapter.getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void downloadFinishedBeforeAnyStationLoadedLeavesTheScreenUp() {
		AppHost.network(-1);
		RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, new Intent(app, RadioActivity.class)).setup().get();
		// The finish broadcast arrives while no station or list has loaded, because the screen is
		// offline.
		radio.sendBroadcast(new Intent("app_updateUI").putExtra("finish", "finish").putExtra("position", 1)
				.putExtra("vid", 5019).putExtra("mCurrTab", new int[] {2, 0, 1}));
		AppHost.waitFor(() -> false, 300);
		assertNull(radio.listView.getAdapter());
		// The screen handles the broadcast without loading a list and without finishing.
		assertFalse(radio.isFinishing());
	}

	@Test
	public void choosingAStationWhileTheChosenOneIsScrolledOffBelow() throws Exception {
		// the server lists twelve stations, more than the list shows at once
		String server = System.getProperty("app.server");
		HttpServer more = AppHost.serve(exchange -> {
			// Only the station list is replaced; audio requests are passed on to the stub.
			if (exchange.getRequestURI().getPath().equals("/story/audio-subjects")) {
				StringBuilder stations = new StringBuilder();
				// Ids 21 to 32 make twelve stations; a comma goes before each entry after the
				// first.
				for (int id = 21; id <= 32; id++) {
					stations.append(id == 21 ? "" : ",").append("{\"id\":").append(id).append(",\"name\":\"台").append(id).append("\"}");
				}
				answer(exchange, ("{\"code\":0,\"data\":[" + stations + "]}").getBytes("UTF-8"));
			} else {
				answer(exchange, fromServer(server, exchange));
			}
		});
		try {
			RadioActivity radio = open();
			ListView stations = radio.titleListView;
			// Row 12 maps to id 32, so the station row at index 0 has id 1, as the later wait on
			// subjectId shows.
			stations.setSelection(12);
			assertTrue(AppHost.waitFor(() -> stations.getLastVisiblePosition() == 12, 2000));
			// The child index is row 12 minus the first visible position, because only visible
			// rows are children.
			stations.performItemClick(stations.getChildAt(12 - stations.getFirstVisiblePosition()), 12, 12);
			assertTrue(AppHost.waitFor(() -> radio.subjectId == 32 && idle(radio), 5000));
			stations.setSelection(0);
			assertTrue(AppHost.waitFor(() -> stations.getFirstVisiblePosition() == 0, 2000));
			// The chosen row is now scrolled off below the visible rows.
			assertTrue(stations.getLastVisiblePosition() < 12);

			tapStation(radio, 0);
			assertTrue(AppHost.waitFor(() -> radio.subjectId == 1 && idle(radio), 5000));
			assertEquals(20, radio.items.size());
			// After the new choice, row 0 carries the highlight.
			assertEquals(View.VISIBLE, stations.getChildAt(0).findViewById(R.id.id_item_bg).getVisibility());
		} finally {
			System.setProperty("app.server", server);
			more.stop(0);
		}
	}

	/** The stub server's answer to the request the exchange holds. */
	private static byte[] fromServer(String server, HttpExchange exchange) throws IOException {
		// Appends the request URI, path and query, to the stub's address, so the stub gives the
		// same answer it would give directly.
		try (InputStream in = new URL(server + exchange.getRequestURI()).openStream()) {
			return in.readAllBytes();
		}
	}

	private static void answer(HttpExchange exchange, byte[] body) throws IOException {
		// The body length is sent with the headers, and close ends the exchange.
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
