/*
 * Robolectric tests of PlayHistoryActivity over histories written through
 * DownloadManager.insertPlayHistory. Each test inserts played items with played(), then opens the
 * screen with open(). Items of media type 1 appear in the cartoon fragment's list and type 2 in
 * the radio fragment's. The tests check that a row starts the matching player, that a row's
 * download button starts or continues a download through DownloadService and honours the network
 * state, and that swipe and edit-mode deletes remove rows from both the screen and the database.
 * setUp rebuilds the download singletons for each test's application and goes online.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.download.DownloadServiceTest;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.model.VideoPage;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The play history screen over the histories the players write to txbapp_play_historys. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadServiceTest.ParcellingContextImpl.class)
public class PlayHistoryActivityTest {

	private Application app;
	/**
	 * Bound to this test's application; played() and the checks read and write history through it.
	 */
	private DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		// Called for its effect on the test host; the returned server is not kept.
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		// The download singletons keep the DB of an earlier test's application.
		AppHost.resetDownloads();
		// Fetched after the reset, so it opens this application's database.
		manager = DownloadManager.getInstance(app);
		// Online by default; the download test switches to offline and back.
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	/** A played item as the players store it (insertPlayHistory). */
	private VideoItem played(int id, String title, int media) {
		VideoItem v = new VideoItem();
		v.setVideoId(id);
		v.setTitle(title);
		v.setMediaType(media);
		v.setTabType(1);
		// Videos get an mp4 name and other media an mp3 one: played(2001, ..., 2) gives
		// ".../a2001.mp3".
		v.setFileName("https://app.kidsmedia.example/media/" + (media == 1 ? "v" + id + ".mp4" : "a" + id + ".mp3"));
		manager.insertPlayHistory(v);
		return v;
	}

	/** Opened as the Home tab opens it. */
	private PlayHistoryActivity open() {
		return Robolectric.buildActivity(PlayHistoryActivity.class, new Intent(app, PlayHistoryActivity.class)).setup().get();
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		// Only the rows laid out as child views are read.
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.id_name)).getText().toString());
		}
		// Sorted so the checks do not depend on the order the screen lists rows in.
		Collections.sort(out);
		return out;
	}

	@Test
	public void historiesListByTypeAndARowPlaysItsItem() throws Exception {
		played(1001, "小星星", 1);
		played(1002, "两只老虎", 1);
		played(2001, "睡前故事", 2);
		PlayHistoryActivity activity = open();
		ListView cartoons = AppHost.downloadList(activity.cartoonFragment);
		ListView radio = AppHost.downloadList(activity.radioFragment);
		// Types 1 and 2 split into the cartoon and radio lists.
		assertEquals(Arrays.asList("两只老虎", "小星星"), titles(cartoons));
		assertEquals(Arrays.asList("睡前故事"), titles(radio));

		// Row 1 plays with currentIndex 1, and the first page of the handed-on list holds the
		// items in row order, so its item 1 is the title shown in row 1.
		cartoons.performItemClick(cartoons.getChildAt(1), 1, 1);
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(CartoonPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("currentIndex", -1));
		VideoPage page = (VideoPage) ((List<?>) play.getSerializableExtra("list")).get(0);
		assertEquals(((TextView) cartoons.getChildAt(1).findViewById(R.id.id_name)).getText().toString(),
				((VideoItem) page.getItems().get(1)).getTitle());

		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
		// The radio rows are clicked after the pager shows the radio page.
		radio.performItemClick(radio.getChildAt(0), 0, 0);
		play = shadowOf(app).getNextStartedActivity();
		assertEquals(RadioPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The radio player gets a play list whose first item is the tapped history.
		assertEquals(2001, ((VideoItem) ((List<?>) play.getSerializableExtra("playList")).get(0)).getVideoId());
	}

	@Test
	public void aRowsDownloadButtonFetchesTheFileAndContinuesAPausedOne() throws Exception {
		VideoItem song = played(2001, "睡前故事", 2);
		VideoItem lullaby = played(2002, "摇篮曲", 2);
		// 摇篮曲 was paused after 3000 bytes.
		DownloadItem paused = new DownloadItem();
		// A download record for the second audio, so its row offers to continue.
		paused.setVideo(lullaby);
		paused.setState(4);
		manager.saveItem(paused);
		// Writes 3000 bytes to the temp file, matching the comment above.
		try (FileOutputStream out = new FileOutputStream(manager.getTempFile(2002, lullaby.getFileName()))) {
			out.write(new byte[3000]);
		}
		PlayHistoryActivity activity = open();
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
		ListView radio = AppHost.downloadList(activity.radioFragment);
		View first = radio.getChildAt(0);
		View second = radio.getChildAt(1);
		// Row order is not fixed, so the two rows are told apart by their titles.
		View songRow = ((TextView) first.findViewById(R.id.id_name)).getText().equals("睡前故事") ? first : second;
		View lullabyRow = songRow == first ? second : first;
		// The never-downloaded item's label, then the label of the one with a partial file.
		assertEquals("下载", AppHost.downloadLabel(songRow));
		assertEquals("继续", AppHost.downloadLabel(lullabyRow));

		// Offline: the no-network message, and nothing starts.
		AppHost.network(-1);
		songRow.findViewById(R.id.id_download_btn_ly).performClick();
		// Offline, a click shows the dialog with btn_ok, the no-network dialog.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		// No DownloadService start was queued.
		assertEquals(null, shadowOf(app).getNextStartedService());
		assertEquals("下载", AppHost.downloadLabel(songRow));
		AppHost.network(ConnectivityManager.TYPE_WIFI);

		songRow.findViewById(R.id.id_download_btn_ly).performClick();
		// Each click queues one service start, which runNextService runs before the next click.
		AppHost.runNextService();
		lullabyRow.findViewById(R.id.id_download_btn_ly).performClick();
		AppHost.runNextService();
		// Both rows must show the finished label; polled for up to 10 s while the downloads run.
		assertTrue(AppHost.waitFor(() -> AppHost.downloadLabel(radio.getChildAt(0)).equals("已下载") && AppHost.downloadLabel(radio.getChildAt(1)).equals("已下载"), 10000));
		// Both final files reach 8192 bytes, the continued one included.
		assertEquals(8192, manager.getFinalFile(2001, song.getFileName()).length());
		assertEquals(8192, manager.getFinalFile(2002, lullaby.getFileName()).length());
	}

	@Test
	public void editSelectAllDeleteAndSlideDeleteRemoveHistoryRows() throws Exception {
		played(1001, "小星星", 1);
		played(1002, "两只老虎", 1);
		played(1003, "找朋友", 1);
		played(2001, "睡前故事", 2);
		PlayHistoryActivity activity = open();
		ListView cartoons = AppHost.downloadList(activity.cartoonFragment);

		// The first child row is swiped and must leave both the list and the database.
		View row = cartoons.getChildAt(0);
		String slid = ((TextView) row.findViewById(R.id.id_name)).getText().toString();
		// The vertical middle of the row, so the whole swipe stays on it.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A leftward swipe from x 300 to x 100 at one height over 150 ms.
		cartoons.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		cartoons.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
		cartoons.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
		cartoons.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
		AppHost.waitFor(() -> false, 400);
		// The row has scrolled sideways to reveal its right holder.
		assertTrue(row.getScrollX() > 0);
		// Tapping the revealed right holder deletes that history.
		row.findViewById(R.id.right_holder).performClick();
		AppHost.waitFor(() -> false, 100);
		assertEquals(2, cartoons.getChildCount());
		assertFalse(titles(cartoons).contains(slid));
		// Two of the three video histories are left in the database.
		assertEquals(2, manager.getPlayHistories(1).size());

		// Edit mode shows the bottom delete bar.
		activity.findViewById(R.id.btnEdit).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.id_delete_bottom).getVisibility());
		((android.widget.CheckBox) cartoons.getChildAt(1).findViewById(R.id.fItemCheckBox)).setChecked(true);
		// Checking one row's box sets the selected total to 1.
		assertEquals("1", ((TextView) activity.findViewById(R.id.id_selectedTotal)).getText().toString());
		// Row 0 stays unchecked and must survive the delete.
		String kept = ((TextView) cartoons.getChildAt(0).findViewById(R.id.id_name)).getText().toString();
		activity.findViewById(R.id.id_delete_tv).performClick();
		// The delete asks first; left_button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
		AppHost.waitFor(() -> false, 100);
		assertEquals(Arrays.asList(kept), titles(cartoons));

		activity.findViewById(R.id.id_selectAll).performClick();
		// Select-all selects the single remaining row, so the total is again 1.
		assertEquals("1", ((TextView) activity.findViewById(R.id.id_selectedTotal)).getText().toString());
		activity.findViewById(R.id.id_delete_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
		AppHost.waitFor(() -> false, 100);
		assertEquals(0, cartoons.getChildCount());
		assertEquals(0, manager.getPlayHistories(1).size());
		// Deleting cartoon histories leaves the radio history in place.
		assertEquals(new HashSet<>(Arrays.asList("睡前故事")), new HashSet<>(titles(AppHost.downloadList(activity.radioFragment))));
	}
}
