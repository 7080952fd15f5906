/*
 * Robolectric tests drive the radio player the way a user reaches it: play() opens the radio
 * screen on its hot station, taps a row and starts the player that the tap asked for. The tests
 * check playback, the play modes, the playlist popup, the notification and media-key controls,
 * likes, downloads and the warnings for mobile data and no network. Play state is read through
 * RadioPlayerActivity's static controller, so it can be checked from any test. The server's play
 * and like counts are read before the tap, so each assertion checks the change rather than an
 * absolute count. setUp resets the download singletons and reports Wi-Fi, and the mobile and
 * offline tests change the network partway through.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.util.StorageUtils;
import com.allebex.tuxiaobei.app.widget.video.MediaButtonReceiver;
import com.allebex.tuxiaobei.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The radio player (RadioPlayerActivity with RadioPlayerView), opened from a row of the radio screen. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerActivityTest {

	/**
	 * Set again in each setUp; used for intents, services, notifications and popups.
	 */
	private Application app;
	/**
	 * Kept so the tests can read the server's per-audio play and like counts.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		app = RuntimeEnvironment.getApplication();
		// The download singletons keep the first test's context (and its database).
		AppHost.resetDownloads();
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	/** Opens the radio screen (hot station) and taps the audio in the given row; the player it asked for is started. */
	private RadioPlayerActivity play(int row) {
		// The radio screen is built the same way the radio screen tests build it.
		RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, new Intent(app, RadioActivity.class)).setup().get();
		// Waits until the requested row exists as a child view, not just until the adapter is set.
		assertTrue(AppHost.waitFor(() -> radio.listView.getAdapter() != null && radio.listView.getChildCount() > row, 10000));
		radio.listView.performItemClick(radio.listView.getChildAt(row), row, row);
		// The tap only asks for the player to start; AppHost.startNext builds the activity that
		// was asked for.
		return (RadioPlayerActivity) AppHost.startNext();
	}

	private static boolean playing() {
		// The controller is a static field, so it is read without a reference to the activity.
		return RadioPlayerActivity.controller.isPlaying();
	}

	private static boolean playingIndex(RadioPlayerActivity player, int index) {
		// Needs both conditions, because currentIndex changes before the new audio starts playing.
		return player.currentIndex == index && playing();
	}

	private static String text(RadioPlayerActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void rowPlaysItsAudioWithCoverAndCountsAndRecordsThePlay() {
		// Counts taken before the tap, so the assertions hold whatever counts earlier tests added.
		int plays = server.clickCount("music", 5026);
		int likes = server.likeCount("music", 5026);
		RadioPlayerActivity player = play(2);   // 狼来了 of the hot station
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 5000));

		assertEquals("狼来了", text(player, R.id.id_play_title));
		assertEquals("热门", text(player, R.id.id_play_type));
		// The counts shown are 4290 and 252 plus the server's counts read before the tap.
		assertEquals(String.valueOf(4290 + plays), text(player, R.id.id_playNumber));
		assertEquals(String.valueOf(252 + likes), text(player, R.id.id_praiseNumber));
		ImageView cover = player.findViewById(R.id.id_circle_imag);
		ImageView background = player.findViewById(R.id.id_blur_img);
		assertTrue(AppHost.waitFor(() -> cover.getDrawable() != null && background.getDrawable() != null, 5000));
		// the server counts the play; the play history holds the audio
		assertTrue(AppHost.waitFor(() -> server.clickCount("music", 5026) == plays + 1, 5000));
		// History is read for media type 2, the audio type saveDownload uses; only this play is in
		// it.
		List<?> history = DownloadManager.getInstance(app).getPlayHistories(2);
		assertEquals(1, history.size());
		assertEquals("狼来了", ((VideoItem) history.get(0)).getTitle());
		// the status-bar player names it
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Playback posts exactly one notification.
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void seekAndPreviousNextFollowThePlayMode() {
		RadioPlayerActivity player = play(0);
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 5000));

		SeekBar bar = player.findViewById(R.id.play_seekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// 500 is taken as half the bar, so the 60 s audio shows 00:30 once the drag ends.
		bar.setProgress(500);
		drag.onStopTrackingTouch(bar);
		assertEquals("00:30", text(player, R.id.id_current_time));   // half of 60 s

		// loop: previous from the first stays there, next goes on
		player.findViewById(R.id.id_btnPrev).performClick();
		assertTrue(AppHost.waitFor(() -> playingIndex(player, 0), 5000));
		player.findViewById(R.id.id_btnNext).performClick();
		assertTrue(AppHost.waitFor(() -> playingIndex(player, 1), 5000));
		assertEquals("娃哈哈", text(player, R.id.id_play_title));
		// single: the same audio again
		player.findViewById(R.id.id_playmode_btn).performClick();
		player.findViewById(R.id.id_btnNext).performClick();
		assertTrue(AppHost.waitFor(() -> playingIndex(player, 1), 5000));
		// random: another one
		player.findViewById(R.id.id_playmode_btn).performClick();
		player.findViewById(R.id.id_btnNext).performClick();
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 5000));
		// Random play has moved away from index 1.
		assertNotEquals(1, player.currentIndex);
	}

	@Test
	public void playlistPopupShowsPlayingTipAndHistoryAndPlaysTheTappedAudio() {
		RadioPlayerActivity player = play(2);   // 狼来了
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 5000));
		// Next from index 2 in loop mode goes to index 3.
		player.findViewById(R.id.id_btnNext).performClick();   // 小红帽
		assertTrue(AppHost.waitFor(() -> playingIndex(player, 3), 5000));

		player.findViewById(R.id.id_playlist_btn).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = popup.getContentView().findViewById(R.id.id_listview);
		// The result is ignored; the text check that follows fails if the rows never appear.
		AppHost.waitFor(() -> list.getChildCount() >= 4, 2000);
		// station name, the history section with the audio played before, then the playing tip
		assertEquals(Arrays.asList("热门", "播放历史", "狼来了", "正在播放"),
				AppHost.visibleText(popup.getContentView()).subList(0, 4));

		// Popup rows go station name, history heading, the history audio, then the list.
		int row = 3;   // 小燕子, the first audio of the list
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(AppHost.waitFor(() -> playingIndex(player, 0), 5000));
		assertEquals("小燕子", text(player, R.id.id_play_title));
	}

	@Test
	public void notificationActionsAndMediaKeysControlThePlayer() {
		RadioPlayerActivity player = play(0);
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 5000));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Playback posts the notification with id 1.
		Notification shown = shadowOf(notifications).getNotification(1);
		assertNotNull(shown);

		// Each "playAndPause" broadcast toggles playback; "next" moves on one audio.
		app.sendBroadcast(new Intent("playAndPause"));
		assertTrue(AppHost.waitFor(() -> !playing(), 2000));
		app.sendBroadcast(new Intent("playAndPause"));
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 2000));
		app.sendBroadcast(new Intent("next"));
		assertTrue(AppHost.waitFor(() -> playingIndex(player, 1), 5000));

		// a headset's next key reaches the manifest receiver, which hands it to the player
		Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON);
		key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		// onReceive is called directly, as the system would call the manifest receiver.
		new MediaButtonReceiver().onReceive(app, key);
		assertTrue(AppHost.waitFor(() -> playingIndex(player, 2), 5000));

		// "destroy" finishes the player and removes its notification.
		app.sendBroadcast(new Intent("destroy"));
		assertTrue(AppHost.waitFor(player::isFinishing, 2000));
		assertNull(shadowOf(notifications).getNotification(1));

		// the notification's tap opens the player; started anew from it (no play list), it only says the list is empty
		Intent reopen = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(RadioPlayerActivity.class.getName(), reopen.getComponent().getClassName());
		// Built from that intent, which carries no play list, the player shows a toast and stays
		// open.
		RadioPlayerActivity empty = Robolectric.buildActivity(RadioPlayerActivity.class, reopen).setup().get();
		AppHost.waitFor(() -> false, 300);
		assertEquals("播放列表为空", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());
	}

	@Test
	public void praiseAndPlayReachTheServerOnce() {
		int plays = server.clickCount("music", 5019);
		int likes = server.likeCount("music", 5019);
		RadioPlayerActivity player = play(1);   // 娃哈哈
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 5000));
		ImageView praise = player.findViewById(R.id.id_praise_btn);

		// Two quick taps add only one like on the server.
		praise.performClick();
		praise.performClick();
		assertTrue(AppHost.waitFor(() -> server.likeCount("music", 5019) == likes + 1, 5000));
		// The button shows the already-liked image.
		assertEquals(R.drawable.fabulous_play_already_icon, shadowOf(praise.getDrawable()).getCreatedFromResId());
		// Waits 300 ms, then checks again, so a late second like would be caught.
		AppHost.waitFor(() -> false, 300);
		assertEquals(likes + 1, server.likeCount("music", 5019));
		assertEquals(plays + 1, server.clickCount("music", 5019));
	}

	@Test
	public void downloadStartsTheServiceAndOnMobileDataAsksFirst() {
		RadioPlayerActivity player = play(3);   // 小红帽
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 5000));
		ImageView download = player.findViewById(R.id.id_download_btn);

		// on mobile data with the download notice on: the dialog, and no download
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		download.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedService());
		// Cancel closes the dialog and leaves the Wi-Fi-only setting on.
		dialog.findViewById(R.id.id_cancel_ly).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(TuxiaobeiApplication.settings.isDownloadOverWifi());
		// "do not ask again" closes it and turns the notice off; the next tap downloads
		download.performClick();
		// "Do not ask again" turns the setting off, but this tap still starts no download.
		ShadowDialog.getLatestDialog().findViewById(R.id.id_close_ly).performClick();
		assertFalse(TuxiaobeiApplication.settings.isDownloadOverWifi());
		assertNull(shadowOf(app).getNextStartedService());

		download.performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals(5023, ((VideoItem) service.getSerializableExtra("videoItem")).getVideoId());
		assertEquals(2, service.getIntExtra("mCurrTab", 0));
		assertEquals(1, service.getIntExtra("subjectNo", 0));
		// The flag marks the intent as the start of a download.
		assertEquals("app_startDownload", service.getStringExtra("flag"));
		// a second tap only says it is downloading
		download.performClick();
		// The second tap starts no service, only a toast.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(app.getString(R.string.str_downloading_tips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onMobileDataTheWarningAsksBeforeStreaming() {
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		RadioPlayerActivity player = play(0);
		AppHost.waitFor(() -> false, 300);
		// alertDialog is the player's own field, replaced by each new warning.
		AlertDialog warning = player.alertDialog;
		assertTrue(warning.isShowing());
		assertFalse(playing());

		// cancel: nothing plays
		warning.findViewById(R.id.btn_cancel_3g).performClick();
		assertFalse(warning.isShowing());
		AppHost.waitFor(() -> false, 300);
		assertFalse(playing());

		// the next audio (the notification's button) asks again; play goes on streaming, and no later warning comes
		app.sendBroadcast(new Intent("next"));
		AppHost.waitFor(() -> false, 300);
		// Moving to the next audio builds a new warning dialog.
		assertNotEquals(warning, player.alertDialog);
		player.alertDialog.findViewById(R.id.btn_ok_3g).performClick();
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 5000));
		// Waits 1.5 s while the audio streams, so a warning that came late would be seen.
		AppHost.waitFor(() -> false, 1500);
		assertFalse(player.alertDialog.isShowing());
		assertTrue(playing());
	}

	@Test
	public void offlineTheNoNetworkDialogShowsAndDownloadedAudioStillPlays() throws Exception {
		RadioPlayerActivity player = play(0);
		assertTrue(AppHost.waitFor(RadioPlayerActivityTest::playing, 5000));
		// the network drops while streaming: paused, with the no-network dialog
		AppHost.network(-1);
		// Dropping the network pauses playback within 3 s.
		assertTrue(AppHost.waitFor(() -> !playing(), 3000));
		assertTrue(player.alertDialog.isShowing());
		player.alertDialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(player.alertDialog.isShowing());

		// offline, an audio not downloaded is not opened
		player.findViewById(R.id.id_btnNext).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(playing());

		// a downloaded one plays from its file
		VideoItem downloaded = (VideoItem) player.playList.get(2);
		DownloadItem item = new DownloadItem();
		item.setVideo(downloaded);
		item.setState(5);
		DownloadDao.getInstance(app).insertDownload(item);
		// The file is named after the video id and the stored file name, inside the download
		// directory; an empty file is enough here.
		File file = new File(StorageUtils.getDownloadDir(), downloaded.getVideoId() + "_" + StorageUtils.getFileName(downloaded.getFileName()));
		new FileOutputStream(file).close();
		player.findViewById(R.id.id_btnNext).performClick();
		assertTrue(AppHost.waitFor(() -> playingIndex(player, 2), 5000));
		assertEquals(downloaded.getTitle(), text(player, R.id.id_play_title));
	}

	@Test
	public void afterAPlaybackErrorPlayPauseDoesNotCrashAndNextStillPlays() {
		// AppHost makes the first media load fail, so the player shows the retry tip.
		AppHost.failFirstMedia();
		RadioPlayerActivity player = play(0);
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.player_retry_tip).equals(ShadowToast.getTextOfLatestToast()), 5000));

		// the pause button, the cover and the notification's play/pause find no player to toggle
		player.findViewById(R.id.id_btnPause).performClick();
		player.findViewById(R.id.id_circle_imag).performClick();
		app.sendBroadcast(new Intent("playAndPause"));
		AppHost.waitFor(() -> false, 200);
		assertFalse(playing());
		// Next still starts the following audio.
		player.findViewById(R.id.id_btnNext).performClick();
		assertTrue(AppHost.waitFor(() -> playingIndex(player, 1), 5000));
	}
}
