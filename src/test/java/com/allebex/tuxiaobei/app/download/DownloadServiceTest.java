package com.allebex.tuxiaobei.app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.util.DownloadDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Downloads started from the cartoon tab's rows, fetched by DownloadService from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private Application app;
	private MainTabActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		// The download singletons keep the DB of an earlier test's application.
		for (Class<?> type : new Class<?>[] { DownloadDao.class, DownloadManager.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		DownloadService.tasks.clear();
		DownloadMaps.stateMap.clear();
		DownloadMaps.progressMap.clear();
		DownloadMaps.totalMap.clear();
		network(ConnectivityManager.TYPE_WIFI);
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The cartoon tab of the main screen, its first category's rows loaded from the server. */
	private List<View> cartoonRows() {
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		List<View> rows = new ArrayList<>();
		assertTrue(AppHost.waitFor(() -> collect(main.getWindow().getDecorView(), rows).size() > 2, 10000));
		return rows;
	}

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

	private static String label(View button) {
		return ((TextView) button.findViewById(R.id.id_download_text)).getText().toString();
	}

	/** Runs the command the last startService asked for, as the system would. */
	private Intent runNextService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertTrue(intent != null);
		Robolectric.buildService(DownloadService.class, intent).create().get().onStartCommand(intent, 0, 1);
		return intent;
	}

	private static byte[] served(String url) throws Exception {
		try (InputStream in = new URL(System.getProperty("app.server") + new URL(url).getPath()).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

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
		assertEquals("0%", label(button));
		VideoItem video = (VideoItem) runNextService().getSerializableExtra("videoItem");
		DownloadManager manager = DownloadManager.getInstance(app);
		File file = manager.getFinalFile(video.getVideoId(), video.getFileName());
		assertTrue(AppHost.waitFor(() -> label(button).equals("已下载"), 10000));

		assertArrayEquals(served(video.getFileName()), Files.readAllBytes(file.toPath()));
		assertFalse(manager.getTempFile(video.getVideoId(), video.getFileName()).exists());
		DownloadItem record = manager.findItem(video.getVideoId());
		assertEquals(5, record.getState());
		assertEquals(file.length(), record.getProgress());
		assertEquals(1, rowsFor(video.getVideoId()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		Notification note = shadowOf(nm).getNotification(0);
		assertEquals("《" + video.getTitle() + "》 已下载完成", note.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("com.allebex.tuxiaobei.app.ui.DownloadManagerActivity",
				shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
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
			video = (VideoItem) runNextService().getSerializableExtra("videoItem");
			int vid = video.getVideoId();
			assertTrue(AppHost.waitFor(() -> DownloadMaps.totalMap.get(vid) != null, 5000));
			System.out.println("DBG0 " + label(button) + " " + DownloadMaps.stateMap + " tasks=" + DownloadService.tasks + " temp=" + DownloadManager.getInstance(app).getTempFile(vid, video.getFileName()).length());
			button.performClick();
			assertEquals("继续", label(button));
			Intent i2 = runNextService();
			System.out.println("DBG1 " + i2.getStringExtra("flag") + " " + ((DownloadItem) i2.getSerializableExtra("downloadItem")).getState() + " " + DownloadMaps.stateMap);
			temp = DownloadManager.getInstance(app).getTempFile(vid, video.getFileName());
		}
		File file = DownloadManager.getInstance(app).getFinalFile(video.getVideoId(), video.getFileName());
		AppHost.waitFor(() -> temp.length() > 0, 3000);
		System.out.println("DBG " + temp + " " + temp.length() + " " + file.exists() + " " + DownloadMaps.stateMap + " " + DownloadMaps.progressMap + " st=" + DownloadManager.getInstance(app).findItem(video.getVideoId()).getState() + " " + java.util.Arrays.toString(temp.getParentFile().list()));
		assertTrue(AppHost.waitFor(() -> temp.length() > 0, 5000));
		AppHost.waitFor(() -> false, 1500);
		assertFalse(file.exists());
		assertEquals(4, DownloadManager.getInstance(app).findItem(video.getVideoId()).getState());
		assertEquals("继续", label(button));

		button.performClick();
		runNextService();
		assertTrue(AppHost.waitFor(() -> label(button).equals("已下载"), 10000));
		assertArrayEquals(served(video.getFileName()), Files.readAllBytes(file.toPath()));
		assertEquals(1, rowsFor(video.getVideoId()));
	}

	@Test
	public void onMobileDataTheDialogComesFirstAndOfflineNothingStarts() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		List<View> rows = cartoonRows();
		assertTrue(TuxiaobeiApplication.settings.isDownloadOverWifi());
		rows.get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.id_cancel_ly).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(TuxiaobeiApplication.settings.isDownloadOverWifi());
		rows.get(0).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.id_close_ly).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(TuxiaobeiApplication.settings.isDownloadOverWifi());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("下载", label(rows.get(0)));

		rows.get(0).performClick();
		assertEquals("app_startDownload", shadowOf(app).getNextStartedService().getStringExtra("flag"));
		assertEquals(dialog, ShadowDialog.getLatestDialog());

		network(-1);
		rows.get(1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("下载", label(rows.get(1)));
	}

	@Test
	public void continueSendsARangeAndAFailedFetchLeavesTheItemPaused() throws Exception {
		DownloadDao.getInstance(app);
		VideoItem video = new VideoItem();
		video.setVideoId(4242);
		video.setTitle("半截");
		video.setSectionNo(1);
		video.setPageCount(1);
		video.setFileName("https://app.kidsmedia.example/media/v4242.mp4");
		DownloadManager manager = DownloadManager.getInstance(app);
		// A download stopped earlier: its row paused and the first 3000 bytes in the temp file.
		DownloadItem stopped = new DownloadItem();
		stopped.setVideo(video);
		stopped.setState(4);
		manager.saveItem(stopped);
		File temp = manager.getTempFile(4242, video.getFileName());
		try (FileOutputStream out = new FileOutputStream(temp)) {
			out.write(new byte[3000]);
		}
		Intent resume = new Intent(app, DownloadService.class).putExtra("flag", "app_setState")
				.putExtra("downloadItem", manager.findItem(4242)).putExtra("position", 0).putExtra("mCurrTab", 1);
		Robolectric.buildService(DownloadService.class, resume).create().get().onStartCommand(resume, 0, 1);
		File file = manager.getFinalFile(4242, video.getFileName());
		assertTrue(AppHost.waitFor(() -> manager.findItem(4242).getState() == 5, 5000));
		byte[] expected = served(video.getFileName());
		System.arraycopy(new byte[3000], 0, expected, 0, 3000);
		assertArrayEquals(expected, Files.readAllBytes(file.toPath()));

		// A resource the server does not have: the item stays paused with no file, and the user is told.
		video.setVideoId(4343);
		video.setFileName("https://app.kidsmedia.example/missing/v4343.mp4");
		Intent start = new Intent(app, DownloadService.class).putExtra("flag", "app_startDownload")
				.putExtra("videoItem", video).putExtra("position", 0).putExtra("mCurrTab", 1);
		Robolectric.buildService(DownloadService.class, start).create().get().onStartCommand(start, 0, 1);
		assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
		assertEquals(app.getString(R.string.down_retry_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(4, manager.findItem(4343).getState());
		assertFalse(manager.getFinalFile(4343, video.getFileName()).exists());
	}
}
