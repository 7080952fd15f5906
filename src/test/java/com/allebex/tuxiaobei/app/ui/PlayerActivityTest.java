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

	@Test
	public void explore() throws Exception {
		PlayerActivity p = player(1, 0, 1001, 1002, 1003);
		View vv = p.findViewById(R.id.videoview);
		SurfaceHolder h = ((SurfaceView) vv).getHolder();
		for (SurfaceHolder.Callback c : shadowOf((SurfaceView) vv).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(h);
		AppHost.waitFor(() -> p.playerControl.isPlaying(), 5000);
		System.out.println("PLAYING " + p.playerControl.isPlaying() + " " + p.currentItem.getTitle() + " idx " + p.currentIndex + " url " + p.videoUrl);
		AppHost.waitFor(() -> false, 1000);
		System.out.println(AppHost.visibleText(p.getWindow().getDecorView()));
		System.out.println("CLICKS " + srv.clickCount("video", p.currentItem.getVideoId()));
		AppHost.screenshot(p, new File("/tmp/p7/video.png"));
	}
}
