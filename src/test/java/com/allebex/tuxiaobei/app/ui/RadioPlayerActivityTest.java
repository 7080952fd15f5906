package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.server.StubServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerActivityTest {
	StubServer srv;

	@Before
	public void setUp() throws Exception {
		srv = AppHost.server();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void explore() throws Exception {
		RadioActivity a = Robolectric.buildActivity(RadioActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class)).setup().get();
		assertTrue(AppHost.waitFor(() -> a.listView.getAdapter() != null && a.listView.getCount() > 0, 10000));
		a.listView.performItemClick(a.listView.getChildAt(2), 2, 2);
		RadioPlayerActivity p = (RadioPlayerActivity) AppHost.startNext();
		AppHost.waitFor(() -> RadioPlayerActivity.controller.isPlaying(), 5000);
		System.out.println("PLAYING " + RadioPlayerActivity.controller.isPlaying() + " " + p.currentItem.getTitle() + " " + p.currentItem.getVideoId());
		AppHost.waitFor(() -> false, 1500);
		System.out.println(AppHost.visibleText(p.getWindow().getDecorView()));
		AppHost.waitFor(() -> srv.clickCount("music", p.currentItem.getVideoId()) > 0, 3000);
		System.out.println("CLICKS " + srv.clickCount("music", p.currentItem.getVideoId()));
		System.out.println("HIST " + DownloadManager.getInstance(p).loadItems(2).size());
		NotificationManager nm = (NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("NOTIF " + shadowOf(nm).getAllNotifications().size());
		System.out.println("ROT " + p.findViewById(R.id.id_circle_imag).getRotation());
		AppHost.screenshot(p, new File("/tmp/r8/player.png"));
		p.sendBroadcast(new Intent("playAndPause"));
		AppHost.waitFor(() -> false, 300);
		System.out.println("AFTER playAndPause playing=" + RadioPlayerActivity.controller.isPlaying());
		p.sendBroadcast(new Intent("next"));
		AppHost.waitFor(() -> RadioPlayerActivity.controller.isPlaying(), 5000);
		System.out.println("AFTER next " + p.currentIndex + " " + p.currentItem.getTitle());
		Intent mb = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mb.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		new com.allebex.tuxiaobei.app.widget.video.MediaButtonReceiver().onReceive(p, mb);
		AppHost.waitFor(() -> false, 300);
		AppHost.waitFor(() -> RadioPlayerActivity.controller.isPlaying(), 5000);
		System.out.println("AFTER mediakey " + p.currentIndex + " " + p.currentItem.getTitle());
		p.findViewById(R.id.id_praise_btn).performClick();
		AppHost.waitFor(() -> srv.likeCount("music", p.currentItem.getVideoId()) > 0, 3000);
		System.out.println("LIKES " + srv.likeCount("music", p.currentItem.getVideoId()));
		p.findViewById(R.id.id_download_btn).performClick();
		System.out.println("SERVICE " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		p.sendBroadcast(new Intent("destroy"));
		AppHost.waitFor(() -> false, 300);
		System.out.println("FINISHING " + p.isFinishing() + " notif " + shadowOf(nm).getAllNotifications().size());
	}
}
