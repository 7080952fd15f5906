/*
 * Tests downloads from end to end. A click on a row's download button queues a command for
 * DownloadService, AppHost.runNextService runs it, and the file is fetched from AppHost's server
 * on another thread into a temp file, which is gone once the final file is complete. Progress is
 * checked through the row's label and the DownloadManager record, where the assertions use state 4
 * for paused and 5 for finished. It is also checked through the DownloadMaps static maps and the
 * DAO's rows. The shadow named in @Config parcels every service intent, so the service gets its
 * own copy of the item. Each test resets the download singletons and starts on Wi-Fi unless it
 * switches network itself.
 */
package com.allebex.tuxiaobei.app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;
import com.allebex.tuxiaobei.app.ui.HomeActivity;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.util.DownloadDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Downloads started from the cartoon tab's rows, fetched by DownloadService from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadServiceTest.ParcellingContextImpl.class)
public class DownloadServiceTest {

	private Application app;
	/**
	 * Set by cartoonRows(), so a test can reach the main screen after collecting its rows.
	 */
	private MainTabActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		// The download singletons keep the DB of an earlier test's application.
		AppHost.resetDownloads();
		// Wi-Fi by default, so no mobile-data dialog comes between a click and the download.
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	/** The cartoon tab of the main screen, its first category's rows loaded from the server. */
	private List<View> cartoonRows() {
		// Tab 1 of the host is the cartoon tab.
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		List<View> rows = new ArrayList<>();
		// The shown page, 儿歌 (tid 1): the page beside it may answer first.
		assertTrue(AppHost.waitFor(() -> {
			// The list is rebuilt on every poll because pages fill in over time; only the page
			// whose tid argument is 1 counts, and more than two buttons means its rows have
			// arrived.
			rows.clear();
			for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
				for (Fragment page : tab.getChildFragmentManager().getFragments()) {
					if (page.getView() != null && page.getArguments() != null && page.getArguments().getInt("tid") == 1) {
						collect(page.getView(), rows);
					}
				}
			}
			return rows.size() > 2;
		}, 10000));
		return rows;
	}

	/**
	 * A depth-first walk that gathers the views with the download-button id in layout order,
	 * without descending into a match, and returns the same list so calls can be chained.
	 */
	private static List<View> collect(View view, List<View> out) {
		if (view.getId() == R.id.id_download_btn_ly) {
			out.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/**
	 * startService hands on a parcelled copy of the intent, as the system does: the row listeners change the
	 * DownloadItem they sent right after sending it.
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class ParcellingContextImpl extends ShadowContextImpl {
		@Implementation
		@Override
		protected ComponentName startService(Intent service) {
			// The round trip writes the extras, Serializable ones included, and reads them back as
			// new objects; the position must be reset to 0 before reading, and the parcel is
			// recycled once the copy exists.
			Parcel parcel = Parcel.obtain();
			service.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			parcel.recycle();
			return super.startService(copy);
		}
	}

	/**
	 * Reads the same path straight from the server named in the app.server system property,
	 * ignoring the host of the given URL, so the bytes can be compared with what the app saved.
	 */
	private static byte[] served(String url) throws Exception {
		try (InputStream in = new URL(System.getProperty("app.server") + new URL(url).getPath()).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	/**
	 * Counts DAO rows for the video id, so a test can show that a download left exactly one row.
	 */
	private int rowsFor(int vid) {
		int n = 0;
		for (Object o : DownloadDao.getInstance(app).getAllDownloads()) {
			n += ((DownloadItem) o).getVideo().getVideoId() == vid ? 1 : 0;
		}
		return n;
	}

	@Test
	public void rowDownloadFetchesTheFileIntoTheDownloadFolderAndMarksTheRowDone() throws Exception {
		View button = cartoonRows().get(0);
		button.performClick();
		// The label turns to 0% at once, before the queued service command has run.
		assertEquals("0%", AppHost.downloadLabel(button));
		// Runs the queued command; its videoItem extra tells which video the row sent.
		VideoItem video = (VideoItem) AppHost.runNextService().getSerializableExtra("videoItem");
		DownloadManager manager = DownloadManager.getInstance(app);
		File file = manager.getFinalFile(video.getVideoId(), video.getFileName());
		// Fetching runs off the main thread, so the test polls the label for up to 10 s.
		assertTrue(AppHost.waitFor(() -> AppHost.downloadLabel(button).equals("已下载"), 10000));

		assertArrayEquals(served(video.getFileName()), Files.readAllBytes(file.toPath()));
		assertFalse(manager.getTempFile(video.getVideoId(), video.getFileName()).exists());
		DownloadItem record = manager.findItem(video.getVideoId());
		// State 5 and a progress equal to the file's length mark the record complete.
		assertEquals(5, record.getState());
		assertEquals(file.length(), record.getProgress());
		assertEquals(1, rowsFor(video.getVideoId()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		// Notification id 0 carries the completion text, and its content intent opens
		// DownloadManagerActivity.
		Notification note = shadowOf(nm).getNotification(0);
		assertEquals("《" + video.getTitle() + "》 已下载完成", note.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("com.allebex.tuxiaobei.app.ui.DownloadManagerActivity",
				shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());

		// The Cartoon tab's download button opens the download manager, which lists it.
		main.findViewById(R.id.id_cartoon_download).performClick();
		Activity manage = AppHost.startNext();
		assertEquals("com.allebex.tuxiaobei.app.ui.DownloadManagerActivity", manage.getClass().getName());
		// The manager's list fills asynchronously, so the test polls for the title.
		assertTrue(AppHost.waitFor(() -> AppHost.visibleText(manage.getWindow().getDecorView()).contains(video.getTitle()), 3000));
	}

	@Test
	public void pauseFromTheRowStopsTheFetchAndContinueFinishesIt() throws Exception {
		View button = cartoonRows().get(0);
		DownloadDao dao = DownloadDao.getInstance(app);
		VideoItem video;
		File temp;
		// Holding the DAO's lock keeps the fetching thread waiting at its first DB write, so the pause
		// comes while the download runs.
		synchronized (dao) {
			button.performClick();
			video = (VideoItem) AppHost.runNextService().getSerializableExtra("videoItem");
			int vid = video.getVideoId();
			// An entry in totalMap shows the fetch has begun, so the second click really pauses a
			// running download.
			assertTrue(AppHost.waitFor(() -> DownloadMaps.totalMap.get(vid) != null, 5000));
			// The second click on the same button pauses, and its command runs while the lock is
			// still held.
			button.performClick();
			assertEquals("继续", AppHost.downloadLabel(button));
			AppHost.runNextService();
			temp = DownloadManager.getInstance(app).getTempFile(vid, video.getFileName());
		}
		File file = DownloadManager.getInstance(app).getFinalFile(video.getVideoId(), video.getFileName());
		// Once the lock is released, the waiting thread writes bytes to the temp file; 1.5 s more
		// then shows that no final file appears and the record stays paused.
		assertTrue(AppHost.waitFor(() -> temp.length() > 0, 5000));
		AppHost.waitFor(() -> false, 1500);
		assertFalse(file.exists());
		assertEquals(4, DownloadManager.getInstance(app).findItem(video.getVideoId()).getState());
		assertEquals("继续", AppHost.downloadLabel(button));

		// Continuing finishes with exactly the server's bytes and still only one DAO row.
		button.performClick();
		AppHost.runNextService();
		assertTrue(AppHost.waitFor(() -> AppHost.downloadLabel(button).equals("已下载"), 10000));
		assertArrayEquals(served(video.getFileName()), Files.readAllBytes(file.toPath()));
		assertEquals(1, rowsFor(video.getVideoId()));
	}

	@Test
	public void onMobileDataTheDialogComesFirstAndOfflineNothingStarts() throws Exception {
		// Mobile data with the Wi-Fi-only setting on means a click shows a dialog instead of
		// starting a download.
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		List<View> rows = cartoonRows();
		assertTrue(TuxiaobeiApplication.settings.isDownloadOverWifi());
		rows.get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// id_cancel_ly closes the dialog and keeps the setting; id_close_ly turns the Wi-Fi-only
		// setting off; neither starts the service or changes the label.
		dialog.findViewById(R.id.id_cancel_ly).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(TuxiaobeiApplication.settings.isDownloadOverWifi());
		rows.get(0).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.id_close_ly).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(TuxiaobeiApplication.settings.isDownloadOverWifi());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("下载", AppHost.downloadLabel(rows.get(0)));

		// With the setting off, the same click starts the service directly and no new dialog
		// appears, since the latest is still the one closed before.
		rows.get(0).performClick();
		assertEquals("app_startDownload", shadowOf(app).getNextStartedService().getStringExtra("flag"));
		assertEquals(dialog, ShadowDialog.getLatestDialog());

		// With network(-1), the offline case in the test's name, a click shows a dialog with
		// btn_ok and starts nothing.
		AppHost.network(-1);
		rows.get(1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("下载", AppHost.downloadLabel(rows.get(1)));
	}

	/**
	 * Builds a video whose file name is a full URL; served() uses only its path, and the id also
	 * sets the title.
	 */
	private static VideoItem video(int vid, String path) {
		VideoItem video = new VideoItem();
		video.setVideoId(vid);
		video.setTitle("节目" + vid);
		video.setMediaType(1);
		video.setTabType(1);
		video.setFileName("https://app.kidsmedia.example" + path);
		return video;
	}

	/** The command a download button sends for the item. */
	private void start(VideoItem video) {
		Intent start = new Intent(app, DownloadService.class).putExtra("flag", "app_startDownload")
				.putExtra("videoItem", video).putExtra("position", 0).putExtra("mCurrTab", 1);
		// Builds and creates the service, then calls onStartCommand directly, which skips the row
		// click and the parcelling in startService.
		Robolectric.buildService(DownloadService.class, start).create().get().onStartCommand(start, 0, 1);
	}

	@Test
	public void aStoppedDownloadStartedAgainResumesItsTempFileWithARangeAndAFailedFetchLeavesItPaused() throws Exception {
		VideoItem video = video(4242, "/media/v4242.mp4");
		DownloadManager manager = DownloadManager.getInstance(app);
		// A download stopped earlier: its row paused and the first 3000 bytes (zeros here) in the temp file.
		DownloadItem stopped = new DownloadItem();
		stopped.setVideo(video);
		stopped.setState(4);
		manager.saveItem(stopped);
		try (FileOutputStream out = new FileOutputStream(manager.getTempFile(4242, video.getFileName()))) {
			out.write(new byte[3000]);
		}
		// Started again, as a player's download button does.
		start(video);
		// The final file must equal the server's bytes with the first 3000 replaced by zeros,
		// which shows the temp file was kept and only the rest was fetched; there is still one
		// row.
		assertTrue(AppHost.waitFor(() -> manager.findItem(4242).getState() == 5, 5000));
		byte[] expected = served(video.getFileName());
		System.arraycopy(new byte[3000], 0, expected, 0, 3000);
		assertArrayEquals(expected, Files.readAllBytes(manager.getFinalFile(4242, video.getFileName()).toPath()));
		assertEquals(1, rowsFor(4242));

		// A resource the server does not have: the item stays paused with no file, and the user is told.
		VideoItem missing = video(4343, "/missing/v4343.mp4");
		start(missing);
		// The failure is noticed by polling for a toast for up to 5 s.
		assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
		assertEquals(app.getString(R.string.down_retry_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(4, manager.findItem(4343).getState());
		assertFalse(manager.getFinalFile(4343, missing.getFileName()).exists());
	}

	/**
	 * Saves a DownloadItem in the given state and, when completed is true, also marks it finished
	 * with 8192 through markCompleted.
	 */
	private void record(int vid, int state, boolean completed) {
		VideoItem video = video(vid, "/media/v" + vid + ".mp4");
		DownloadItem item = new DownloadItem();
		item.setVideo(video);
		item.setState(state);
		DownloadManager.getInstance(app).saveItem(item);
		if (completed) {
			DownloadManager.getInstance(app).markCompleted(vid, 8192);
		}
	}

	@Test
	public void atStartDownloadsLeftRunningArePausedAndFinishedRowsWithoutTheDoneFlagCleared() throws Exception {
		// Three records: vid 1 in state 2, vid 2 in state 5 without the completed mark, and vid 3
		// in state 5 with it.
		record(1, 2, false);
		record(2, 5, false);
		record(3, 5, true);
		// Starting HomeActivity pauses vid 1 both in the database and in DownloadMaps.stateMap.
		Robolectric.buildActivity(HomeActivity.class).setup();
		DownloadManager manager = DownloadManager.getInstance(app);
		assertEquals(4, manager.findItem(1).getState());
		assertEquals(4, DownloadMaps.stateMap.get(1));

		// Starting MainTabActivity deletes vid 2, keeps vid 3 at 5 and leaves vid 1 paused; the
		// 100 ms wait gives that work time to run.
		Robolectric.buildActivity(MainTabActivity.class).setup();
		AppHost.waitFor(() -> false, 100);
		assertNull(manager.findItem(2));
		assertEquals(5, manager.findItem(3).getState());
		assertEquals(4, manager.findItem(1).getState());
	}

	/** The row showing the title, after scrolling the row's list up until it shows. */
	private static View scrolledTo(View row, String title) {
		// The row must sit inside a ListView, which is found by climbing its parents.
		View v = row;
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		ListView list = (ListView) v;
		// At most 20 rounds: each scans the visible children for the title, then drags from 5 px
		// above the bottom to 5 px below the top and waits 100 ms; the result is null if the title
		// never shows.
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < list.getChildCount(); j++) {
				if (AppHost.visibleText(list.getChildAt(j)).contains(title)) {
					return list.getChildAt(j);
				}
			}
			AppHost.drag(list, list.getHeight() - 5, 5);
			AppHost.waitFor(() -> false, 100);
		}
		return null;
	}

	/**
	 * A paused row of unknown size: the paused label in the blue list colour and both progress
	 * values at 0, with nothing left over from a recycled downloaded row.
	 */
	private void assertFreshPausedRow(View row) {
		assertEquals("继续", AppHost.downloadLabel(row));
		assertEquals(app.getResources().getColor(R.color.list_item_blue),
				((TextView) row.findViewById(R.id.id_download_text)).getCurrentTextColor());
		ProgressBar bar = row.findViewById(R.id.id_download_progressbar);
		assertEquals(0, bar.getProgress());
		assertEquals(0, bar.getSecondaryProgress());
	}

	@Test
	public void aRowRecycledFromADownloadedOneShowsAPausedItemOfUnknownSizeAsPaused() throws Exception {
		// Every row of the first screen downloaded; the last row of the page paused before its size was known.
		for (int vid = 1001; vid < 1020; vid++) {
			record(vid, 5, true);
		}
		record(1020, 4, false);
		View button = cartoonRows().get(0);
		assertEquals("已下载", AppHost.downloadLabel(button));
		// Scrolling down makes the list reuse the views of downloaded rows for later ones.
		View row = scrolledTo(button, "小白船");
		assertFreshPausedRow(row);

		// The same in the episode list of the player the row opens.
		ListView list = (ListView) row.getParent();
		// Clicking the row opens the player, and its episode list is checked in the same way.
		list.performItemClick(row, list.getPositionForView(row), 0);
		Activity player = AppHost.startNext();
		List<View> rows = new ArrayList<>();
		assertTrue(AppHost.waitFor(() -> {
			rows.clear();
			return collect(player.getWindow().getDecorView(), rows).size() > 2;
		}, 10000));
		assertFreshPausedRow(scrolledTo(rows.get(0), "小白船"));
	}

	@Test
	public void inThePlayersEpisodeListTheDialogComesOnMobileDataNotOnWifi() throws Exception {
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		ArrayList<VideoItem> news = new ArrayList<>();
		news.add(video(1005, "/media/v1005.mp4"));
		// A player started with a one-item play list for vid 1005; its episode list is awaited
		// until it shows at least two download buttons.
		Activity player = Robolectric.buildActivity(CartoonPlayerActivity.class, new Intent(app, CartoonPlayerActivity.class)
				.putExtra("vid", 1005).putExtra("playList", news).putExtra("currentIndex", 0)).setup().get();
		List<View> rows = new ArrayList<>();
		assertTrue(AppHost.waitFor(() -> {
			rows.clear();
			return collect(player.getWindow().getDecorView(), rows).size() > 1;
		}, 10000));
		// On mobile data the first row shows the dialog with id_close_ly and starts nothing; after
		// it is dismissed and Wi-Fi is on, the second row starts the service and the latest dialog
		// is no longer showing.
		rows.get(0).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.id_close_ly) != null);
		assertNull(shadowOf(app).getNextStartedService());
		ShadowDialog.getLatestDialog().dismiss();

		AppHost.network(ConnectivityManager.TYPE_WIFI);
		rows.get(1).performClick();
		assertEquals("app_startDownload", shadowOf(app).getNextStartedService().getStringExtra("flag"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
