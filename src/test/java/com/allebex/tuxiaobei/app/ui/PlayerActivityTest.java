/*
 * Robolectric tests of PlayerActivity, started with the extras the list screens pass: a play list,
 * a start index and selectShow 1 for video or 2 for audio. Items come from the stub server named
 * by the "app.server" property; even video ids carry the "le" line with a "vu" id that the player
 * resolves through the server first. The tests drive controls, broadcasts, media keys and the main
 * looper's clock (idle) to check playback, play modes, the notification, URL fallbacks and local
 * files. They also cover praise and click counts, the mobile-data and offline dialogs, and the
 * sleep timer. setUp resets shared settings, static promo fields and download records, because
 * each test changes them or reads them back.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.widget.video.MediaButtonReceiver;
import com.allebex.tuxiaobei.app.widget.video.PlayMode;
import com.allebex.tuxiaobei.server.StubServer;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PlayerActivity: a list of videos (selectShow 1) or audios (selectShow 2), as the list screens start it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	/**
	 * The stub server; its click and like counters show what the player reported.
	 */
	private StubServer srv;
	private Application app;
	/**
	 * Kept from the last start() so a test can pause and resume the activity.
	 */
	private ActivityController<PlayerActivity> controller;

	@Before
	public void setUp() throws Exception {
		srv = AppHost.server();
		app = RuntimeEnvironment.getApplication();
		AppHost.network(ConnectivityManager.TYPE_WIFI);
		// The 3G notice is on and sleep mode is 30 as a baseline; single tests change them.
		TuxiaobeiApplication.settings.setSwitch3gNotice(true);
		TuxiaobeiApplication.settings.setSleepMode(30);
		// Static promo fields are cleared so the promo test sees what this run fetches.
		HomeActivity.spreadText = null;
		HomeActivity.spreadUrl = null;
		// Drops the download records of every id used here, so no earlier download turns an item
		// into a local file.
		for (int vid : new int[] { 1001, 1002, 1003, 1005, 1007, 1009, 5001, 5002, 5003 }) {
			DownloadManager.getInstance(app).deleteDownload(vid);
		}
	}

	/** A video as the list screens hand it on: every 2nd server video is a "le" one (vu<id>). */
	private String base() {
		// The stub server's base address as the test host set it.
		return System.getProperty("app.server");
	}

	private VideoItem video(int id) {
		VideoItem v = new VideoItem();
		v.setVideoId(id);
		v.setTitle("v" + id);
		v.setCover(base() + "/img/v" + id + ".png");
		v.setFileName(base() + "/media/v" + id + ".mp4");
		// 1002 gives line "le" and local path "vu1002"; 1001 gives line "normal" and an empty
		// path.
		v.setLine(id % 2 == 0 ? "le" : "normal");
		v.setLocalPath(id % 2 == 0 ? "vu" + id : "");
		v.setMediaType(1);
		return v;
	}

	private VideoItem audio(int id) {
		VideoItem v = new VideoItem();
		v.setVideoId(id);
		v.setTitle("a" + id);
		v.setFileName(base() + "/media/a" + id + ".mp3");
		v.setMediaType(2);
		return v;
	}

	/** Starts the player with the extras TopicContentItemClickListener / ResultItemClickListener put in. */
	private PlayerActivity start(int selectShow, int index, VideoItem... items) {
		ArrayList<VideoItem> list = new ArrayList<>();
		for (VideoItem item : items) {
			list.add(item);
		}
		Intent intent = new Intent(app, PlayerActivity.class);
		intent.putExtra("playList", list);
		intent.putExtra("currentIndex", index);
		intent.putExtra("selectShow", selectShow);
		// setup() runs the lifecycle to resumed; the controller is kept for later pause and
		// resume.
		controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		PlayerActivity p = controller.get();
		if (selectShow == 1) {
			// The host's part: Robolectric never creates a SurfaceView's surface.
			SurfaceView view = (SurfaceView) p.findViewById(R.id.videoview);
			for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
				// Calling each registered callback's surfaceCreated lets the video player, which
				// needs its surface, start playing.
				c.surfaceCreated(view.getHolder());
			}
		}
		return p;
	}

	private PlayerActivity videos(int index, int... ids) {
		VideoItem[] items = new VideoItem[ids.length];
		for (int i = 0; i < ids.length; i++) {
			items[i] = video(ids[i]);
		}
		return start(1, index, items);
	}

	private static boolean playing(PlayerActivity p) {
		// True once playback starts within 5 s.
		return AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
	}

	private static void idle(Duration d) {
		// Advances the main looper's clock by d and runs the delayed posts that fall due, such as
		// the controls' hide and the sleep timer.
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	private static void tapVideo(PlayerActivity p) {
		// A single ACTION_DOWN on the video brings the controls back.
		p.findViewById(R.id.videoview).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	private static void click(PlayerActivity p, int id) {
		p.findViewById(id).performClick();
	}

	@Test
	public void videoPlaysWithControls() {
		PlayerActivity p = videos(0, 1001, 1003, 1005);
		assertTrue(playing(p));
		assertEquals(base() + "/media/v1001.mp4", p.videoUrl);
		assertEquals("v1001", ((TextView) p.findViewById(R.id.playerTitleInfo)).getText().toString());

		// The controls show, hide after 5 s, and come back on a touch of the video.
		assertTrue(p.mediaController.isControllerShowing());
		// 6 s passes the 5 s hide delay.
		idle(Duration.ofSeconds(6));
		assertFalse(p.mediaController.isControllerShowing());
		tapVideo(p);
		assertTrue(p.mediaController.isControllerShowing());

		click(p, R.id.btnPause);
		assertFalse(p.playerControl.isPlaying());
		click(p, R.id.btnPause);
		assertTrue(p.playerControl.isPlaying());

		// Dragging the seek bar to the middle seeks to half of the 60 s.
		SeekBar bar = (SeekBar) p.findViewById(R.id.playerSeekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		drag.onProgressChanged(bar, 500, true);
		drag.onStopTrackingTouch(bar);
		idle(Duration.ofMillis(100));
		assertTrue(p.playerControl.getCurrentPosition() >= 30000);

		// Volume keys while the controls show raise the level on the bar.
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		// Starts at 5 so a single step up has room to rise.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(p.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The volume key is handled while the controls show and raises the level by one step.
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Fullscreen turns landscape and hides the list under the video; lock hides the bars.
		click(p, R.id.id_fullScreen_btn);
		assertTrue(p.mediaController.isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
		assertEquals(android.view.View.GONE, p.findViewById(R.id.id_playList).getVisibility());
		idle(Duration.ofMillis(300));
		tapVideo(p);
		assertTrue(p.findViewById(R.id.playerLockScreenBtn).isShown());
		click(p, R.id.playerLockScreenBtn);
		assertTrue(p.mediaController.isLocked());
		// Locked, the bottom bar hides but the lock button stays, so it can unlock.
		assertEquals(android.view.View.GONE, p.findViewById(R.id.player_bottom_float).getVisibility());
		assertTrue(p.findViewById(R.id.playerLockScreenBtn).isShown());
		click(p, R.id.playerLockScreenBtn);
		assertFalse(p.mediaController.isLocked());
		assertTrue(p.findViewById(R.id.player_bottom_float).isShown());

		// Back from fullscreen returns to portrait; back again leaves the player.
		click(p, R.id.playerMenuExit);
		assertFalse(p.mediaController.isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
		assertFalse(p.isFinishing());
		// Outside fullscreen the exit button finishes the player.
		click(p, R.id.playerMenuExit);
		assertTrue(p.isFinishing());
	}

	@Test
	public void videoNextPreviousListsAndCompletion() {
		PlayerActivity p = videos(0, 1001, 1003, 1005);
		assertTrue(playing(p));
		click(p, R.id.btnNext);
		assertTrue(playing(p));
		assertEquals("v1003", p.currentItem.getTitle());
		assertEquals(base() + "/media/v1003.mp4", p.videoUrl);
		click(p, R.id.btnPrev);
		assertTrue(playing(p));
		// Previous from the second item returns to index 0.
		assertEquals(0, p.currentIndex);

		// A row of the list under the video plays that item.
		ListView under = (ListView) p.findViewById(R.id.id_playList);
		// Position 1 of the list under the video is the second item.
		under.performItemClick(under.getChildAt(1), 1, 1);
		assertTrue(playing(p));
		assertEquals("v1003", p.currentItem.getTitle());

		// The list in the controls plays the tapped row too.
		click(p, R.id.playerDrawListBtn);
		ListView panel = p.mediaController.getPlayListView();
		assertEquals(android.view.View.VISIBLE, panel.getVisibility());
		// Lets the panel lay out its rows before one is clicked.
		idle(Duration.ofMillis(50));
		panel.performItemClick(panel.getChildAt(0), 0, 0);
		assertTrue(playing(p));
		assertEquals("v1001", p.currentItem.getTitle());

		// The end of an item plays the next one.
		idle(Duration.ofSeconds(61));
		assertTrue(playing(p));
		assertEquals("v1003", p.currentItem.getTitle());
	}

	@Test
	public void playModes() {
		// Four videos, starting at index 1.
		PlayerActivity p = videos(1, 1001, 1003, 1005, 1007);
		assertTrue(playing(p));
		// Loop: previous stops at the first item, next wraps after the last.
		p.playPrevious();
		// From index 1 two previous steps give 0 and then stay at 0.
		p.playPrevious();
		assertEquals(0, p.currentIndex);
		// Set straight to the last index, so next must wrap to 0.
		p.currentIndex = 3;
		p.playNext();
		assertEquals(0, p.currentIndex);

		// The mode button goes loop -> single -> random.
		click(p, R.id.btnPlayMode);
		assertEquals(PlayMode.SINGLE, p.playMode);
		click(p, R.id.btnNext);
		click(p, R.id.btnPrev);
		// In single mode, a next then a previous from index 0 ends back at 0.
		assertEquals(0, p.currentIndex);
		click(p, R.id.btnPlayMode);
		assertEquals(PlayMode.RANDOM, p.playMode);
		// Random mode never picks the current index again for next, checked over 8 steps.
		for (int i = 0; i < 8; i++) {
			int before = p.currentIndex;
			click(p, R.id.btnNext);
			assertNotEquals(before, p.currentIndex);
		}
		// A list of one item replays it in random mode.
		p.finish();
		PlayerActivity one = videos(0, 1001);
		click(one, R.id.btnPlayMode);
		// Two taps reach random mode.
		click(one, R.id.btnPlayMode);
		click(one, R.id.btnNext);
		assertEquals(0, one.currentIndex);
		assertTrue(playing(one));
	}

	@Test
	public void audioPlaysWithNotificationAndMediaKeys() {
		// The count before playing, since the later switch to 5003 must add exactly one.
		int clicks = srv.clickCount("music", 5003);
		PlayerActivity p = start(2, 0, audio(5001), audio(5002), audio(5003));
		assertTrue(playing(p));
		assertEquals(base() + "/media/a5001.mp3", p.videoUrl);
		assertEquals("a5001", ((TextView) p.findViewById(R.id.id_playerTitleInfo)).getText().toString());
		NotificationManager nm = (NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE);
		// Audio playback posts one notification, and tapping it opens PlayerActivity.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(PlayerActivity.class.getName(), tap.getComponent().getClassName());

		// The notification's buttons broadcast these actions.
		p.sendBroadcast(new Intent("playAndPause"));
		// Gives the receiver time to handle the broadcast.
		idle(Duration.ofMillis(10));
		assertFalse(p.playerControl.isPlaying());
		p.sendBroadcast(new Intent("playAndPause"));
		idle(Duration.ofMillis(10));
		assertTrue(p.playerControl.isPlaying());
		p.sendBroadcast(new Intent("next"));
		assertTrue(playing(p));
		assertEquals("a5002", p.currentItem.getTitle());
		p.sendBroadcast(new Intent("previous"));
		assertTrue(playing(p));
		assertEquals("a5001", p.currentItem.getTitle());

		// A media key reaches the player through the manifest's MediaButtonReceiver.
		Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON);
		key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		// The receiver is called directly with a media-next key, as the system would deliver it.
		new MediaButtonReceiver().onReceive(p, key);
		idle(Duration.ofMillis(10));
		assertTrue(playing(p));
		assertEquals("a5002", p.currentItem.getTitle());

		// The controls and the list (after its two headers) play too.
		click(p, R.id.id_btnNext);
		assertTrue(playing(p));
		assertEquals("a5003", p.currentItem.getTitle());
		ListView list = (ListView) p.findViewById(R.id.id_audio_playList);
		// Position 2 is the first item after the list's two headers, a5001.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(playing(p));
		assertEquals("a5001", p.currentItem.getTitle());
		// Playing 5003 reported one music click to the server.
		assertTrue(AppHost.waitFor(() -> srv.clickCount("music", 5003) == clicks + 1, 3000));

		// The destroy action finishes the player and removes its notification.
		p.sendBroadcast(new Intent("destroy"));
		idle(Duration.ofMillis(10));
		assertTrue(p.isFinishing());
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void leItemPlaysTheResolvedUrl() {
		// getplayurl.php answers vu1002 with a Base64 main_url of the cloud copy.
		PlayerActivity p = videos(0, 1002);
		assertTrue(playing(p));
		// The file name is built from the resolved id vu1002, not from the item's own v1002.
		assertEquals(base() + "/media/vu1002.mp4", p.videoUrl);
	}

	@Test
	public void playUrlFallbacksAndLocalFile() throws Exception {
		// An id the cloud does not know: the item's own URL.
		VideoItem unknown = video(1002);
		// An id the stub server does not know, so resolution fails over to the file name.
		unknown.setLocalPath("vu9999");
		PlayerActivity p = start(1, 0, unknown);
		assertTrue(playing(p));
		assertEquals(base() + "/media/v1002.mp4", p.videoUrl);
		p.finish();

		// A failed request, with no answer at all: a toast, then the item's own URL.
		String server = base();
		// The finally block puts back app.server, so the file name below uses the saved address.
		ServerSocket down = AppHost.failRequests();
		try {
			VideoItem le = video(1002);
			le.setFileName(server + "/media/v1002.mp4");
			p = start(1, 0, le);
			assertTrue(playing(p));
			assertEquals(server + "/media/v1002.mp4", p.videoUrl);
			// The failed resolve shows the videourl_isnull toast before the fallback plays.
			assertEquals(p.getString(R.string.videourl_isnull), ShadowToast.getTextOfLatestToast());
			p.finish();
			// A 500 ms pause before the socket closes.
			AppHost.waitFor(() -> false, 500);
		} finally {
			System.setProperty("app.server", server);
			down.close();
		}

		// A downloaded item plays its file, even offline.
		VideoItem done = video(1003);
		DownloadItem record = new DownloadItem();
		record.setVideo(done);
		record.setState(5);
		DownloadManager.getInstance(app).saveItem(record);
		File file = DownloadManager.getInstance(app).getFinalFile(1003, done.getFileName());
		// Creates an empty final file; createNewFile is false when it already exists, so either
		// result passes.
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile() || file.exists());
		// Offline, so only the local file can play.
		AppHost.network(-1);
		p = start(1, 0, done);
		assertTrue(playing(p));
		assertEquals(Uri.fromFile(file).toString(), p.videoUrl);
		// A completed download sets the download label to the downloaded text.
		assertEquals(p.getString(R.string.str_downloaded), p.downloadText.getText().toString());
	}

	@Test
	public void praisePlayCountLinkAndDownload() {
		// Baselines for the counts the player reports for 1009.
		int clicks = srv.clickCount("video", 1009);
		int likes = srv.likeCount("video", 1009);
		PlayerActivity p = videos(0, 1009);
		assertTrue(playing(p));
		assertTrue(AppHost.waitFor(() -> srv.clickCount("video", 1009) == clicks + 1, 3000));

		// The promo text link of getsinglelink no=3 opens in the browser.
		assertTrue(AppHost.waitFor(() -> p.spreadUrl != null, 3000));
		// The link text comes from the promo fetch; tapping it opens the stored URL with
		// ACTION_VIEW.
		assertEquals("兔小贝新歌上线啦", p.spreadUrlText.getText().toString());
		p.spreadUrlText.performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(p.spreadUrl, view.getDataString());

		click(p, R.id.id_praise_ly);
		// The praise label changes at once, and one like reaches the server.
		assertEquals(p.getString(R.string.str_praised), p.praiseText.getText().toString());
		assertTrue(AppHost.waitFor(() -> srv.likeCount("video", 1009) == likes + 1, 3000));
		click(p, R.id.id_praise_ly);
		// A second praise tap is waited out for 300 ms and must add no like.
		AppHost.waitFor(() -> false, 300);
		assertEquals(likes + 1, srv.likeCount("video", 1009));

		assertEquals(p.getString(R.string.str_download), p.downloadText.getText().toString());
		click(p, R.id.id_download_ly);
		assertEquals(p.getString(R.string.str_downloading), p.downloadText.getText().toString());
		// The download button starts DownloadService with the start flag and the current item.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals("app_startDownload", service.getStringExtra("flag"));
		assertEquals(1009, ((VideoItem) service.getSerializableExtra("videoItem")).getVideoId());
	}

	@Test
	public void mobileDataWarningAndOffline() {
		// On mobile data with the 3G notice on, the player asks before playing.
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		PlayerActivity p = videos(0, 1001, 1003, 1005);
		idle(Duration.ofMillis(200));
		assertFalse(p.playerControl.isPlaying());
		assertTrue(p.alertDialog.isShowing());
		// Confirming starts playback and closes the dialog.
		p.alertDialog.findViewById(R.id.btn_ok_3g).performClick();
		assertTrue(playing(p));
		assertFalse(p.alertDialog.isShowing());

		// The next item asks again; cancel leaves it stopped.
		click(p, R.id.btnNext);
		assertFalse(p.playerControl.isPlaying());
		assertTrue(p.alertDialog.isShowing());
		p.alertDialog.findViewById(R.id.btn_cancel_3g).performClick();
		idle(Duration.ofMillis(200));
		assertFalse(p.playerControl.isPlaying());
		assertEquals(0, p.playerControl.getPlayState());
		p.finish();

		// With the 3G notice off the item plays at once.
		TuxiaobeiApplication.settings.setSwitch3gNotice(false);
		PlayerActivity q = videos(0, 1001, 1003);
		assertTrue(playing(q));
		// With the notice off the dialog is never created.
		assertNull(q.alertDialog);

		// Offline: the no-network dialog and nothing plays.
		AppHost.network(-1);
		// Offline, next shows the no-network dialog, the one with btn_ok, and does not play.
		click(q, R.id.btnNext);
		idle(Duration.ofMillis(200));
		assertFalse(q.playerControl.isPlaying());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.btn_ok));
	}

	@Test
	public void sleepTimerPausesAndShowsTheDialog() {
		// A 15-minute sleep timer.
		TuxiaobeiApplication.settings.setSleepMode(15);
		PlayerActivity p = videos(0, 1001);
		assertTrue(playing(p));
		click(p, R.id.id_fullScreen_btn);
		// The sleep button is reached from the fullscreen controls.
		click(p, R.id.playerSleepBtn);
		// After 14 minutes no dialog yet; at 15 it shows and pauses.
		idle(Duration.ofMinutes(14));
		assertNull(p.sleepDialog);
		idle(Duration.ofMinutes(1));
		assertTrue(p.sleepDialog.isShowing());
		assertFalse(p.playerControl.isPlaying());

		// OK, then a tap on the video on Wi-Fi: the sleep pause holds until play is pressed.
		((ViewGroup) ((ViewGroup) p.sleepDialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		// The OK button, the first child of the content view's first child, closes the dialog and
		// clears the field.
		assertNull(p.sleepDialog);
		tapVideo(p);
		// Two seconds after the tap it is still paused.
		idle(Duration.ofSeconds(2));
		assertFalse(p.playerControl.isPlaying());
		click(p, R.id.btnPause);
		assertTrue(p.playerControl.isPlaying());

		// Left in the background, the dialog waits for the screen to come back.
		click(p, R.id.playerSleepBtn);
		// The timer fires while paused, but the dialog waits.
		controller.pause();
		idle(Duration.ofMinutes(16));
		assertNull(p.sleepDialog);
		controller.resume();
		// On resume the sleep dialog shows and playback stays paused.
		assertTrue(p.sleepDialog.isShowing());
		assertFalse(p.playerControl.isPlaying());
	}

	@Test
	public void audioPlayPauseAfterAPlaybackErrorDoesNotCrash() {
		// The first media request fails, so the player shows the retry tip.
		AppHost.failFirstMedia();
		PlayerActivity p = start(2, 0, audio(5001), audio(5002));
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.player_retry_tip).equals(ShadowToast.getTextOfLatestToast()), 5000));

		// the pause button and the notification's play/pause find no player to toggle
		click(p, R.id.id_btnPause);
		p.sendBroadcast(new Intent("playAndPause"));
		idle(Duration.ofMillis(10));
		// The toggles after the error leave nothing playing and do not throw.
		assertFalse(p.playerControl.isPlaying());
		// Next still plays the second item.
		click(p, R.id.id_btnNext);
		assertTrue(playing(p));
		assertEquals("a5002", p.currentItem.getTitle());
	}
}
