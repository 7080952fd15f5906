package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.widget.SeekBar;
import com.allebex.tuxiaobei.app.widget.video.*;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.server.StubServer;

import java.io.File;
import java.util.ArrayList;
import com.allebex.tuxiaobei.app.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	StubServer srv;
	static long T0 = System.currentTimeMillis();

	@Before
	public void setUp() throws Exception {
		srv = AppHost.server();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static VideoItem item(int id, String title) {
		VideoItem v = new VideoItem();
		v.setVideoId(id);
		v.setTitle(title);
		v.setFileName(System.getProperty("app.server") + "/media/v" + id + ".mp4");
		v.setThumbnail(id % 2 == 0 ? "le" : "normal");
		v.setLocalPath(id % 2 == 0 ? "vu" + id : "");
		v.setCover(System.getProperty("app.server") + "/img/v" + id + ".png");
		v.setSectionNo(1);
		return v;
	}

	static PlayerActivity player(int selectShow, int index, int... ids) {
		ArrayList<VideoItem> list = new ArrayList<>();
		for (int id : ids) list.add(item(id, "t" + id));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
		intent.putExtra("playList", list);
		intent.putExtra("currentIndex", index);
		intent.putExtra("selectShow", selectShow);
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
	}

	static VideoItem audio(int id) {
		VideoItem v = new VideoItem();
		v.setVideoId(id);
		v.setTitle("a" + id);
		v.setFileName(System.getProperty("app.server") + "/media/a" + id + ".mp3");
		v.setSectionNo(2);
		return v;
	}

	@Test
	public void exploreAudio() throws Exception {
		ArrayList<VideoItem> list = new ArrayList<>();
		for (int id = 5001; id < 5004; id++) list.add(audio(id));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
		intent.putExtra("playList", list);
		intent.putExtra("currentIndex", 0);
		intent.putExtra("selectShow", 2);
		PlayerActivity p = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " A PLAYING " + p.playerControl.isPlaying() + " " + p.currentItem.getTitle() + " url " + p.videoUrl);
		System.out.println(AppHost.visibleText(p.getWindow().getDecorView()));
		android.app.NotificationManager nm = (android.app.NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println((System.currentTimeMillis()-T0) + " NOTIF " + shadowOf(nm).getAllNotifications().size());
		p.sendBroadcast(new Intent("playAndPause"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println((System.currentTimeMillis()-T0) + " after playAndPause playing=" + p.playerControl.isPlaying());
		p.sendBroadcast(new Intent("playAndPause"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println((System.currentTimeMillis()-T0) + " after playAndPause playing=" + p.playerControl.isPlaying());
		p.sendBroadcast(new Intent("next"));
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after next " + p.currentIndex + " " + p.currentItem.getTitle());
		p.sendBroadcast(new Intent("previous"));
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after previous " + p.currentIndex + " " + p.currentItem.getTitle());
		Intent mb = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mb.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		new MediaButtonReceiver().onReceive(p, mb);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after mediakey " + p.currentIndex + " " + p.currentItem.getTitle());
		ListView lv = (ListView) p.findViewById(R.id.id_audio_playList);
		System.out.println((System.currentTimeMillis()-T0) + " list count " + lv.getCount() + " children " + lv.getChildCount());
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after row tap " + p.currentIndex + " " + p.currentItem.getTitle());
		p.findViewById(R.id.id_btnNext).performClick();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after next btn " + p.currentIndex + " " + p.currentItem.getTitle());
		System.out.println((System.currentTimeMillis()-T0) + " CLICKS " + srv.clickCount("music", 5001));
		p.sendBroadcast(new Intent("destroy"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println((System.currentTimeMillis()-T0) + " FINISHING " + p.isFinishing() + " notif " + shadowOf(nm).getAllNotifications().size());
	}

	static void surface(PlayerActivity p) {
		SurfaceView vv = (SurfaceView) p.findViewById(R.id.videoview);
		for (SurfaceHolder.Callback c : shadowOf(vv).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(vv.getHolder());
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void explore2() throws Exception {
		System.out.println((System.currentTimeMillis()-T0) + " start");
		PlayerActivity p = player(1, 1, 1001, 1002, 1003);
		System.out.println((System.currentTimeMillis()-T0) + " created");
		surface(p);
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " LE " + p.videoUrl + " playing " + p.playerControl.isPlaying());
		AppHost.waitFor(() -> p.spreadUrl != null, 3000);
		System.out.println((System.currentTimeMillis()-T0) + " spread " + p.spreadUrl + " text " + p.spreadUrlText.getText());
		p.spreadUrlText.performClick();
		System.out.println((System.currentTimeMillis()-T0) + " started " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		p.findViewById(R.id.id_praise_ly).performClick();
		AppHost.waitFor(() -> srv.likeCount("video", 1002) > 0, 3000);
		System.out.println((System.currentTimeMillis()-T0) + " praise " + p.praiseText.getText() + " likes " + srv.likeCount("video", 1002) + " clicks " + srv.clickCount("video", 1002));
		p.findViewById(R.id.id_download_ly).performClick();
		System.out.println((System.currentTimeMillis()-T0) + " download " + p.downloadText.getText() + " service " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// sleep
		c(p).setFlags(true, true);
		p.findViewById(R.id.playerSleepBtn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(31));
		System.out.println((System.currentTimeMillis()-T0) + " sleep dialog " + p.sleepDialog + " playing " + p.playerControl.isPlaying());
	}

	static PlayListPanel c(PlayerActivity p) { return p.mediaController; }

	@Test
	public void explore3() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		com.allebex.tuxiaobei.app.TuxiaobeiApplication.settings.setSwitch3gNotice(true);
		PlayerActivity p = player(1, 0, 1001, 1002, 1003);
		surface(p);
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 2000);
		System.out.println((System.currentTimeMillis()-T0) + " mobile playing " + p.playerControl.isPlaying() + " dialog " + (p.alertDialog != null && p.alertDialog.isShowing()));
		p.alertDialog.getWindow().findViewById(R.id.btn_ok_3g).performClick();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after ok playing " + p.playerControl.isPlaying());
		p.findViewById(R.id.btnNext).performClick();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 2000);
		System.out.println((System.currentTimeMillis()-T0) + " next playing " + p.playerControl.isPlaying() + " dialog " + (p.alertDialog != null && p.alertDialog.isShowing()));
		p.alertDialog.getWindow().findViewById(R.id.btn_cancel_3g).performClick();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 2000);
		System.out.println((System.currentTimeMillis()-T0) + " after cancel playing " + p.playerControl.isPlaying() + " state " + p.playerControl.getPlayState());
		com.allebex.tuxiaobei.app.TuxiaobeiApplication.settings.setSwitch3gNotice(false);
		p.findViewById(R.id.btnNext).performClick();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " notice off playing " + p.playerControl.isPlaying() + " " + p.currentIndex);
		network(-1);
		p.findViewById(R.id.btnNext).performClick();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 2000);
		System.out.println((System.currentTimeMillis()-T0) + " offline playing " + p.playerControl.isPlaying() + " " + p.currentIndex + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
		com.allebex.tuxiaobei.app.TuxiaobeiApplication.settings.setSwitch3gNotice(true);
	}

	@Test
	public void explore() throws Exception {
		PlayerActivity p = player(1, 0, 1001, 1002, 1003);
		View vv = p.findViewById(R.id.videoview);
		SurfaceHolder h = ((SurfaceView) vv).getHolder();
		for (SurfaceHolder.Callback c : shadowOf((SurfaceView) vv).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(h);
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " PLAYING " + p.playerControl.isPlaying() + " " + p.currentItem.getTitle() + " idx " + p.currentIndex + " url " + p.videoUrl);
		PlayListPanel c = p.mediaController;
		System.out.println((System.currentTimeMillis()-T0) + " SHOWING " + c.isControllerShowing() + " vis " + c.getVisibility());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		System.out.println((System.currentTimeMillis()-T0) + " after 7s SHOWING " + c.isControllerShowing() + " vis " + c.getVisibility());
		MotionEvent down = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
		vv.dispatchTouchEvent(down);
		System.out.println((System.currentTimeMillis()-T0) + " after touch SHOWING " + c.isControllerShowing() + " vis " + c.getVisibility());
		p.findViewById(R.id.btnPause).performClick();
		System.out.println((System.currentTimeMillis()-T0) + " after pause playing " + p.playerControl.isPlaying());
		p.findViewById(R.id.btnPause).performClick();
		System.out.println((System.currentTimeMillis()-T0) + " after play playing " + p.playerControl.isPlaying());
		SeekBar sb = (SeekBar) p.findViewById(R.id.playerSeekbar);
		shadowOf(sb).getOnSeekBarChangeListener().onStartTrackingTouch(sb);
		shadowOf(sb).getOnSeekBarChangeListener().onProgressChanged(sb, 500, true);
		shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
		System.out.println((System.currentTimeMillis()-T0) + " after seek pos " + p.playerControl.getCurrentPosition());
		p.findViewById(R.id.btnNext).performClick();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after next " + p.currentIndex + " " + p.currentItem.getTitle() + " url " + p.videoUrl + " playing " + p.playerControl.isPlaying());
		p.findViewById(R.id.btnPrev).performClick();
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after prev " + p.currentIndex + " " + p.currentItem.getTitle() + " url " + p.videoUrl);
		ListView home = (ListView) p.findViewById(R.id.id_playList);
		System.out.println((System.currentTimeMillis()-T0) + " home count " + home.getCount() + " children " + home.getChildCount());
		home.performItemClick(home.getChildAt(1), 1, 1);
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after home tap " + p.currentIndex + " " + p.currentItem.getTitle() + " url " + p.videoUrl);
		p.findViewById(R.id.playerDrawListBtn).performClick();
		ListView pl = c.getPlayListView();
		System.out.println((System.currentTimeMillis()-T0) + " panel list vis " + pl.getVisibility() + " count " + pl.getCount() + " children " + pl.getChildCount());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pl.performItemClick(pl.getChildAt(1), 1, 1);
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after panel tap " + p.currentIndex + " " + p.currentItem.getTitle() + " url " + p.videoUrl);
		p.findViewById(R.id.id_fullScreen_btn).performClick();
		System.out.println((System.currentTimeMillis()-T0) + " fullscreen " + c.isFullScreen() + " orient " + p.getRequestedOrientation() + " home vis " + home.getVisibility());
		p.findViewById(R.id.playerLockScreenBtn).performClick();
		System.out.println((System.currentTimeMillis()-T0) + " locked " + c.isLocked());
		p.findViewById(R.id.playerLockScreenBtn).performClick();
		System.out.println((System.currentTimeMillis()-T0) + " locked " + c.isLocked());
		c.showDefault();
		p.findViewById(R.id.btnSound).performClick();
		System.out.println((System.currentTimeMillis()-T0) + " vol bg " + p.findViewById(R.id.player_controller_volume_bg).getVisibility());
		android.media.AudioManager am = (android.media.AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		int v0 = am.getStreamVolume(3);
		boolean hk = p.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		System.out.println((System.currentTimeMillis()-T0) + " volume " + v0 + " -> " + am.getStreamVolume(3) + " handled " + hk + " showing " + c.isControllerShowing());
		p.findViewById(R.id.playerMenuExit).performClick();
		System.out.println((System.currentTimeMillis()-T0) + " fullscreen " + c.isFullScreen() + " orient " + p.getRequestedOrientation() + " finishing " + p.isFinishing());
		int before = p.currentIndex;
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println((System.currentTimeMillis()-T0) + " after completion " + before + " -> " + p.currentIndex);
		p.findViewById(R.id.playerMenuExit).performClick();
		System.out.println((System.currentTimeMillis()-T0) + " finishing " + p.isFinishing());
		AppHost.screenshot(p, new File("/tmp/p7/video.png"));
	}
}
