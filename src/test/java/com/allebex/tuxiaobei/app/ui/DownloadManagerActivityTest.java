/*
 * Drives DownloadManagerActivity over real downloads: download() feeds an item to DownloadService,
 * waits until the manager reports state 5 for it, and returns the item so file() can find its
 * final file. Tests open the screen from the download notification or from an intent with
 * selectShow, then read row titles from the cartoon and radio fragments. They check that editing,
 * select-all, confirmed deletion and slide-to-delete remove both the records and the files, and
 * that editing still works after the screen is recreated. setUp resets the download singletons
 * before taking the manager, so the manager belongs to this test's application.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The download manager over files really fetched by DownloadService from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

	private Application app;
	/**
	 * Obtained after the reset in setUp; tests query it for records with findItem and for final
	 * file paths.
	 */
	private DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		// The download singletons keep the DB of an earlier test's application.
		AppHost.resetDownloads();
		manager = DownloadManager.getInstance(app);
	}

	/** Downloads an item of the given media type (1 cartoon, 2 radio) and category through DownloadService. */
	private VideoItem download(int id, String title, int media, int category) {
		VideoItem v = new VideoItem();
		v.setVideoId(id);
		v.setTitle(title);
		v.setMediaType(media);
		v.setTabType(category);
		// The file name ends in v<id>.mp4 for media 1 and a<id>.mp3 otherwise: id 2001 with media
		// 2 gives a2001.mp3.
		v.setFileName("https://app.kidsmedia.example/media/" + (media == 1 ? "v" + id + ".mp4" : "a" + id + ".mp3"));
		Intent intent = new Intent(app, DownloadService.class).putExtra("flag", "app_startDownload").putExtra("videoItem", v)
				.putExtra("position", 0).putExtra("mCurrTab", media).putExtra("homeActivity", 1);
		// The service is created and its command is run directly, so the download starts without
		// the app starting the service.
		Robolectric.buildService(DownloadService.class, intent).create().get().onStartCommand(intent, 0, 1);
		// Blocks up to 5 s until the record for the id reports state 5; a download that never gets
		// there fails the test here.
		assertTrue(AppHost.waitFor(() -> manager.findItem(id).getState() == 5, 5000));
		return v;
	}

	private File file(VideoItem v) {
		return manager.getFinalFile(v.getVideoId(), v.getFileName());
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		// Only laid-out children count, so this returns the titles of the rows on screen, in
		// order.
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.fItemTitle)).getText().toString());
		}
		return out;
	}

	@Test
	public void notificationOpensTheCartoonDownloadsByCategoryAndEditSelectAllDeleteRemovesThem() throws Exception {
		// Two cartoons go in category 1, one cartoon in category 2 and one radio item in category
		// 5.
		VideoItem star = download(1001, "小星星", 1, 1);
		VideoItem tigers = download(1002, "两只老虎", 1, 1);
		VideoItem hood = download(1101, "小红帽", 1, 2);
		download(2001, "睡前故事", 2, 5);
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		// Notification id 0 carries the content intent a user would tap, and its saved intent
		// opens the screen.
		Notification note = shadowOf(nm).getNotification(0);
		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class,
				shadowOf(note.contentIntent).getSavedIntent()).setup().get();
		ListView cartoons = AppHost.downloadList(activity.cartoonFragment);
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(Arrays.asList("小星星", "两只老虎"), titles(cartoons));
		assertEquals(Arrays.asList("睡前故事"), titles(AppHost.downloadList(activity.radioFragment)));

		TabLayout categories = activity.cartoonFragment.getView().findViewById(R.id.tabs);
		// Tab 1 shows only the category-2 cartoon; the 100 ms waits below never succeed and only
		// let the list refresh.
		categories.getTabAt(1).select();
		AppHost.waitFor(() -> false, 100);
		assertEquals(Arrays.asList("小红帽"), titles(cartoons));
		categories.getTabAt(0).select();
		AppHost.waitFor(() -> false, 100);
		assertEquals(2, cartoons.getChildCount());

		activity.findViewById(R.id.btnEdit).performClick();
		assertEquals("取消", ((TextView) activity.findViewById(R.id.btnEdit)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.id_delete_bottom).getVisibility());
		activity.findViewById(R.id.id_selectAll).performClick();
		AppHost.waitFor(() -> false, 100);
		// Select-all covers just the shown category's two rows, not 小红帽 in category 2.
		assertEquals("2", ((TextView) activity.findViewById(R.id.id_selectedTotal)).getText().toString());
		assertTrue(((android.widget.CheckBox) cartoons.getChildAt(0).findViewById(R.id.fItemCheckBox)).isChecked());
		activity.findViewById(R.id.id_delete_tv).performClick();
		// left_button confirms the delete dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
		AppHost.waitFor(() -> false, 100);
		assertEquals(0, cartoons.getChildCount());
		assertFalse(file(star).exists());
		assertFalse(file(tigers).exists());
		assertNull(manager.findItem(1001));
		assertNull(manager.findItem(1002));
		// Deletion stays within the category, so 小红帽's file is untouched.
		assertTrue(file(hood).exists());
		assertEquals(View.VISIBLE, activity.cartoonFragment.getView().findViewById(R.id.id_empty_video_download_ly).getVisibility());
	}

	@Test
	public void aRowSlidOpenIsDeletedEvenWhenItsFileIsAlreadyGone() throws Exception {
		VideoItem story = download(2001, "睡前故事", 2, 5);
		VideoItem song = download(2002, "摇篮曲", 2, 5);
		// The first item's file is removed up front, so the slide-delete below meets a record
		// without a file.
		assertTrue(file(story).delete());
		// As the radio screen opens it: on the radio tab.
		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class,
				new Intent(app, DownloadManagerActivity.class).putExtra("selectShow", 2)).setup().get();
		// selectShow 2 opens on pager page 1, the radio list.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		ListView radio = AppHost.downloadList(activity.radioFragment);
		assertEquals(Arrays.asList("睡前故事", "摇篮曲"), titles(radio));

		View row = radio.getChildAt(0);
		// The vertical middle of the first row stays fixed while x moves from 300 to 100 within
		// 150 ms: a leftward swipe of 200 px.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		radio.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		radio.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
		radio.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
		radio.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
		// 400 ms lets the slide finish, and a positive scrollX then means the row is open.
		AppHost.waitFor(() -> false, 400);
		assertTrue(row.getScrollX() > 0);
		// right_holder is the control revealed by the slide.
		row.findViewById(R.id.right_holder).performClick();
		AppHost.waitFor(() -> false, 100);
		assertEquals(Arrays.asList("摇篮曲"), titles(radio));
		assertNull(manager.findItem(2001));
		assertTrue(file(song).exists());
		// No toast at all, so the missing file raises no message.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void afterTheScreenIsRecreatedItKeepsItsPageAndItsListsStillEdit() throws Exception {
		download(2001, "睡前故事", 2, 5);
		// The intent asks for selectShow 1 and the pager is then moved to page 1 by hand, so page
		// 1 after recreate has to come from the saved state.
		ActivityController<DownloadManagerActivity> screen = Robolectric.buildActivity(DownloadManagerActivity.class,
				new Intent(app, DownloadManagerActivity.class).putExtra("selectShow", 1)).setup();
		((ViewPager) screen.get().findViewById(R.id.viewpager)).setCurrentItem(1);
		// A rotation: the system saves the screen and builds it anew.
		screen.recreate();
		DownloadManagerActivity activity = screen.get();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(Arrays.asList("睡前故事"), titles(AppHost.downloadList(activity.radioFragment)));
		// Edit and select-all act on the rebuilt fragments, and their one radio row gives a total
		// of 1.
		activity.findViewById(R.id.btnEdit).performClick();
		activity.findViewById(R.id.id_selectAll).performClick();
		assertEquals("1", ((TextView) activity.findViewById(R.id.id_selectedTotal)).getText().toString());
	}
}
