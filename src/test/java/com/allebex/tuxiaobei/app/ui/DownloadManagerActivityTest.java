package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.StorageUtils;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
	}

	private static VideoItem item(int id, String title, int media, int tab) {
		VideoItem v = new VideoItem();
		v.setVideoId(id);
		v.setTitle(title);
		v.setSectionNo(media);
		v.setPageCount(tab);
		v.setFileName("http://x.example/media/" + (media == 1 ? "v" + id + ".mp4" : "a" + id + ".mp3"));
		return v;
	}

	private static void download(VideoItem v) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, DownloadService.class).putExtra("flag", "app_startDownload").putExtra("videoItem", v)
				.putExtra("position", 0).putExtra("mCurrTab", 1).putExtra("homeActivity", 0);
		DownloadService s = Robolectric.buildService(DownloadService.class, intent).create().get();
		s.onStartCommand(intent, 0, 1);
		File f = DownloadManager.getInstance(app).getFinalFile(v.getVideoId(), v.getFileName());
		AppHost.waitFor(() -> f.exists() && DownloadManager.getInstance(app).findItem(v.getVideoId()).getState() == 5, 5000);
	}

	@Test
	public void explore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		download(item(1001, "小星星", 1, 1));
		download(item(1002, "两只老虎", 1, 1));
		download(item(1101, "小红帽", 1, 2));
		download(item(2001, "睡前故事", 2, 5));
		System.out.println("FILES " + Arrays.toString(StorageUtils.getDownloadDir().list()));
		Activity a = Robolectric.buildActivity(DownloadManagerActivity.class, new Intent(app, DownloadManagerActivity.class).putExtra("selectShow", 1)).setup().get();
		AppHost.waitFor(() -> false, 500);
		System.out.println("TEXT " + AppHost.visibleText(a.getWindow().getDecorView()));
		AppHost.screenshot(a, new File("target/screens/dm1.png"));
	}
}
