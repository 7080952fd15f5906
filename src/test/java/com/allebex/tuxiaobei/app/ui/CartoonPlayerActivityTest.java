/*
 * Runs CartoonPlayerActivity under Robolectric with intents shaped like those of its callers, and
 * checks which episode plays, how the episode tabs and the row highlight follow, and how praise,
 * download, the promotion link, the sleep timer, network checks and a refused refresh behave. Each
 * test builds its intent from lists made by video() and page(), then launches it through start(),
 * which also fires the surface callbacks the player waits on. Loading and playback finish
 * asynchronously, so tests poll with playing() and page(a, key) instead of asserting at once.
 * setUp points the app at the AppHost server on Wi-Fi, sets sleep mode 15 and clears download
 * records for a fixed id range.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.adapter.PlayerPagerAdapter;
import com.allebex.tuxiaobei.app.cartoon.CartoonListFragment;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.model.VideoPage;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;
import com.allebex.tuxiaobei.app.widget.video.VideoView;
import com.allebex.tuxiaobei.server.StubServer;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** CartoonPlayerActivity from each caller's intent: episode tabs under the video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CartoonPlayerActivityTest {
	/**
	 * Server from AppHost.server(); the praise test reads its like and click counters for a video
	 * id before and after acting.
	 */
	private StubServer srv;
	private Application app;

	@Before
	public void setUp() throws Exception {
		srv = AppHost.server();
		app = RuntimeEnvironment.getApplication();
		AppHost.network(ConnectivityManager.TYPE_WIFI);
		// Sleep mode 15 matches the 15 minutes the sleep test idles the main looper before it
		// expects the sleep dialog.
		TuxiaobeiApplication.settings.setSleepMode(15);
		// Calls deleteDownload for each id from 1001 to 1033, 33 ids, before every test; this
		// covers the ids the tests use except 9001.
		for (int vid = 1001; vid <= 1033; vid++) {
			DownloadManager.getInstance(app).deleteDownload(vid);
		}
	}

	private VideoItem video(int id) {
		// Read on every call, so an item built after a test swaps app.server points at the swapped
		// server.
		String base = System.getProperty("app.server");
		VideoItem v = new VideoItem();
		v.setVideoId(id);
		v.setTitle("v" + id);
		v.setCover(base + "/img/v" + id + ".png");
		v.setFileName(base + "/media/v" + id + ".mp4");
		return v;
	}

	/** A page as CartoonFragment.buildTabList builds it: total = the tab's key. */
	private VideoPage page(int key, String title, int... ids) {
		ArrayList<VideoItem> items = new ArrayList<>();
		for (int id : ids) {
			items.add(video(id));
		}
		VideoPage page = new VideoPage();
		page.setPage(1);
		page.setItems(items);
		// total carries the tab key, and page(a, key) later looks the episode fragment up by this
		// value, not by pager position: in fromCategoryPages the page with key 2 sits at pager
		// position 1.
		page.setTotal(key);
		page.setTitle(title);
		return page;
	}

	private CartoonPlayerActivity start(Intent intent) {
		intent.setClass(app, CartoonPlayerActivity.class);
		// setup() runs create, start, resume and visible, so the activity's views and callbacks
		// exist before the surface is faked below.
		CartoonPlayerActivity a = Robolectric.buildActivity(CartoonPlayerActivity.class, intent).setup().get();
		// The host's part: Robolectric never creates a SurfaceView's surface.
		SurfaceView view = (SurfaceView) a.findViewById(R.id.videoview);
		// Must follow setup(), because only then has the video view registered its callbacks; each
		// callback gets surfaceCreated with the view's own holder.
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(view.getHolder());
		}
		return a;
	}

	private static boolean playing(CartoonPlayerActivity a) {
		// Polls isPlaying for up to 5 s and returns whether playback started; every test checks it
		// after each action that starts an episode.
		return AppHost.waitFor(() -> ((VideoView) a.findViewById(R.id.videoview)).isPlaying(), 5000);
	}

	/** The episode page of a tab key, once it holds episodes. */
	private static CartoonListFragment page(CartoonPlayerActivity a, int key) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		CartoonListFragment f = (CartoonListFragment) ((PlayerPagerAdapter) pager.getAdapter()).getPageCache().get(key);
		// Null until the fragment exists, has its view and holds at least one item, so callers can
		// poll it with AppHost.waitFor until the tab has loaded.
		return f != null && f.getView() != null && f.getItems().size() > 0 ? f : null;
	}

	private static ListView rows(CartoonListFragment f) {
		return ((PullToRefreshListView) f.getView().findViewById(R.id.id_cartoon_pull_listview)).getRefreshableView();
	}

	private static int titleColor(CartoonPlayerActivity a, ListView list, int position) {
		// Waits up to 2 s until the list has laid out a child at that position, because rows only
		// appear after layout.
		AppHost.waitFor(() -> list.getChildCount() > position, 2000);
		return ((TextView) list.getChildAt(position).findViewById(R.id.id_name)).getCurrentTextColor();
	}

	@Test
	public void fromCategoryPages() {
		// CartoonTabItemClickListener: the cartoon tab's loaded pages, the shown tab, the tapped row.
		ArrayList<VideoPage> pages = new ArrayList<>();
		pages.add(page(1, "儿歌", 1001, 1003, 1005));
		pages.add(page(2, "故事", 1026, 1028));
		Intent intent = new Intent();
		intent.putExtra("selectShow", 1);
		intent.putExtra("subjectNo", 1);
		intent.putExtra("currentIndex", 1);
		intent.putExtra("list", pages);
		intent.putExtra("currentItem", 1);
		// currentItem 1 picks the second page (key 2, episodes 1026 and 1028) and currentIndex 1
		// picks its second episode, so 1028 must play.
		CartoonPlayerActivity a = start(intent);
		assertTrue(playing(a));
		assertEquals(1028, a.currentMedia.getVideoId());
		assertEquals(System.getProperty("app.server") + "/media/v1028.mp4", a.videoUrl);

		TabLayout tabs = (TabLayout) a.findViewById(R.id.tabs);
		assertEquals(2, tabs.getTabCount());
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		CartoonListFragment shown = page(a, 2);
		assertNotNull(shown);
		ListView list = rows(shown);
		int blue = a.getResources().getColor(R.color.list_item_blue);
		// The row of the playing episode, position 1, is drawn in list_item_blue.
		assertEquals(blue, titleColor(a, list, 1));

		// Tapping another episode plays it and moves the highlight.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(playing(a));
		assertEquals(1026, a.currentMedia.getVideoId());
		assertEquals(blue, titleColor(a, list, 0));
		// After the tap only row 0 keeps the blue title, and row 1 goes back to another color.
		assertFalse(blue == titleColor(a, list, 1));
	}

	@Test
	public void fromSearchResultsOnePage() {
		// search ItemClickListener: one page of results, no tab strip.
		ArrayList<VideoPage> pages = new ArrayList<>();
		pages.add(page(1, "儿歌", 1001, 1002, 1003));
		Intent intent = new Intent();
		intent.putExtra("list", pages);
		intent.putExtra("currentItem", 0);
		intent.putExtra("selectShow", 1);
		intent.putExtra("currentIndex", 2);
		// currentItem 0 and currentIndex 2 pick 1003, the last of the page's three episodes.
		CartoonPlayerActivity a = start(intent);
		assertTrue(playing(a));
		assertEquals(1003, a.currentMedia.getVideoId());
		// With a single page, the tab strip's parent is hidden as a whole.
		assertEquals(View.GONE, ((View) a.findViewById(R.id.tabs).getParent()).getVisibility());
		// The next button plays the next episode of the page.
		a.findViewById(R.id.btnNext).performClick();
		assertTrue(playing(a));
		// Next from the last episode, 1003, wraps round to the first, 1001.
		assertEquals(1001, a.currentMedia.getVideoId());
	}

	@Test
	public void fromNewVideosCategoryTabs() {
		// HomeButtonListener / HomeNewItemClickListener: vid + the new videos + index.
		ArrayList<VideoItem> news = new ArrayList<>();
		news.add(video(1005));
		news.add(video(1007));
		Intent intent = new Intent();
		intent.putExtra("vid", 1005);
		intent.putExtra("playList", news);
		intent.putExtra("currentIndex", 1);
		CartoonPlayerActivity a = start(intent);
		assertTrue(playing(a));
		// With vid and playList, currentIndex 1 of the two new videos gives 1007.
		assertEquals(1007, a.currentMedia.getVideoId());

		// Six category tabs; the first loads its episodes from the server, the others when selected.
		TabLayout tabs = (TabLayout) a.findViewById(R.id.tabs);
		assertEquals(6, tabs.getTabCount());
		assertEquals("儿歌", tabs.getTabAt(0).getText().toString());
		assertTrue(AppHost.waitFor(() -> page(a, 1) != null, 5000));
		assertEquals(20, page(a, 1).getItems().size());
		assertTrue(page(a, 2) == null);
		((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
		assertTrue(AppHost.waitFor(() -> page(a, 2) != null, 5000));
		assertEquals(1026, ((VideoItem) page(a, 2).getItems().get(0)).getVideoId());

		// Tapping an episode of that page plays it.
		ListView list = rows(page(a, 2));
		AppHost.waitFor(() -> list.getChildCount() > 1, 2000);
		// Child 1 of the loaded page is its second episode, 1027, one after the first, 1026.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(playing(a));
		assertEquals(1027, a.currentMedia.getVideoId());
	}

	@Test
	public void praiseDownloadLinkAndSleep() {
		// The counters are read before the activity starts, and the waits below compare against
		// them plus one, so counts left by other tests do not matter.
		int likes = srv.likeCount("video", 1011);
		int clicks = srv.clickCount("video", 1011);
		ArrayList<VideoPage> pages = new ArrayList<>();
		pages.add(page(1, "儿歌", 1011));
		// Long media, so no episode ends (and asks for its URL again) while the timer runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20 * 60000, 10));
		Intent intent = new Intent();
		intent.putExtra("list", pages);
		intent.putExtra("currentItem", 0);
		intent.putExtra("currentIndex", 0);
		CartoonPlayerActivity a = start(intent);
		assertTrue(playing(a));
		// Starting playback reports one click for the video, and the wait gives it up to 3 s to
		// reach the server.
		assertTrue(AppHost.waitFor(() -> srv.clickCount("video", 1011) == clicks + 1, 3000));

		a.findViewById(R.id.id_praise_ly).performClick();
		// The label changes at once on the tap, before the like reaches the server, which is
		// waited for next.
		assertEquals(a.getString(R.string.str_praised), a.praiseText.getText().toString());
		assertTrue(AppHost.waitFor(() -> srv.likeCount("video", 1011) == likes + 1, 3000));

		a.findViewById(R.id.id_download_ly).performClick();
		assertEquals(a.getString(R.string.str_downloading), a.downloadText.getText().toString());
		// The download tap does not fetch in place: it starts DownloadService with the item as its
		// videoItem extra.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals(1011, ((VideoItem) service.getSerializableExtra("videoItem")).getVideoId());

		// spreadUrl is filled asynchronously, so the test waits for it before reading the link
		// text.
		assertTrue(AppHost.waitFor(() -> a.spreadUrl != null, 3000));
		assertEquals("兔小贝新歌上线啦", a.spreadUrlText.getText().toString());
		a.spreadUrlText.performClick();
		assertEquals(a.spreadUrl, shadowOf(app).getNextStartedActivity().getDataString());

		// The timer keeps running when another episode starts (here the same one again).
		a.findViewById(R.id.id_fullScreen_btn).performClick();
		a.findViewById(R.id.playerSleepBtn).performClick();
		// The page holds only 1011, so next starts 1011 again.
		a.findViewById(R.id.btnNext).performClick();
		assertTrue(playing(a));
		// Advancing the main looper clock by the 15 minutes set in setUp fires the sleep timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		Dialog sleep = ShadowDialog.getLatestDialog();
		assertTrue(sleep.isShowing());
		VideoView video = a.findViewById(R.id.videoview);
		assertFalse(video.isPlaying());

		// OK, then a tap on the video on Wi-Fi: the sleep pause holds until play is pressed.
		((ViewGroup) ((ViewGroup) sleep.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		assertFalse(sleep.isShowing());
		video.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Two seconds are idled, so any delayed resume after the touch would have run before
		// isPlaying is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(video.isPlaying());
		a.findViewById(R.id.btnPause).performClick();
		assertTrue(video.isPlaying());
	}

	@Test
	public void unknownIdMobileDataAndOffline() {
		// The play-URL call does not know the id: the episode's own URL plays.
		ArrayList<VideoPage> pages = new ArrayList<>();
		pages.add(page(1, "儿歌", 9001, 1013));
		Intent intent = new Intent();
		intent.putExtra("list", pages);
		intent.putExtra("currentItem", 0);
		intent.putExtra("currentIndex", 0);
		CartoonPlayerActivity a = start(intent);
		assertTrue(playing(a));
		// The expected URL is exactly the file name that video(9001) stored.
		assertEquals(System.getProperty("app.server") + "/media/v9001.mp4", a.videoUrl);

		// On mobile data with the 3G notice on, the warning asks first; "play" plays.
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		TuxiaobeiApplication.settings.setSwitch3gNotice(true);
		a.findViewById(R.id.btnNext).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertFalse(((VideoView) a.findViewById(R.id.videoview)).isPlaying());
		warning.findViewById(R.id.btn_ok_3g).performClick();
		assertTrue(playing(a));
		assertEquals(1013, a.currentMedia.getVideoId());

		// Offline: the no-network dialog, nothing plays.
		AppHost.network(-1);
		a.findViewById(R.id.btnNext).performClick();
		// 200 ms of looper time lets the dialog and any playback attempt settle before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(((VideoView) a.findViewById(R.id.videoview)).isPlaying());
		// The no-network dialog is recognised by holding a btn_ok view.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
	}

	@Test
	public void aRefreshTheServerRefusesKeepsTheEpisodes() throws Exception {
		ArrayList<VideoItem> news = new ArrayList<>();
		news.add(video(1005));
		Intent intent = new Intent();
		intent.putExtra("vid", 1005);
		intent.putExtra("playList", news);
		intent.putExtra("currentIndex", 0);
		CartoonPlayerActivity a = start(intent);
		// Waits both for the first tab's episodes and for no dialog to be showing, so the pull
		// below acts on a settled screen.
		assertTrue(AppHost.waitFor(() -> page(a, 1) != null && !AppHost.latestDialogShowing(), 5000));
		CartoonListFragment songs = page(a, 1);
		String server = System.getProperty("app.server");
		// From here requests go to a server that answers with a code 1 body; the finally block
		// stops it and puts app.server back.
		HttpServer refusing = AppHost.serve("{\"code\":1}");
		try {
			// A drag of 600 toward the bottom on the list's container pulls to refresh.
			AppHost.drag((View) rows(songs).getParent(), 10, 600);
			// Stops on either outcome, the no-data toast or an emptied list, so the asserts below
			// tell which one happened.
			assertTrue(AppHost.waitFor(() -> a.getString(R.string.str_load_no_data).equals(ShadowToast.getTextOfLatestToast())
					|| songs.getItems().isEmpty(), 5000));
			assertEquals(20, songs.getItems().size());
			// The adapter count less the footer gives the rows, which are still all 20.
			assertEquals(20, rows(songs).getCount() - rows(songs).getFooterViewsCount());
		} finally {
			refusing.stop(0);
			System.setProperty("app.server", server);
		}
	}
}
