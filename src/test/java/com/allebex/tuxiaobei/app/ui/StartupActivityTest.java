/*
 * Starts the app from the launcher and checks that the splash screen hands over to MainTabActivity
 * and finishes itself. The main screen's home tab must then fill all three of its lists from the
 * server.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	@Test
	public void splashMovesOnToMainScreenWhoseHomeTabShowsTheServersLists() throws Exception {
		AppHost.server();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
		Activity[] main = new Activity[1];
		// The one-element array keeps the activity that AppHost.startNext returned inside the
		// polling lambda.
		assertTrue(AppHost.waitFor(() -> (main[0] = AppHost.startNext()) != null, 3000));
		assertEquals(MainTabActivity.class, main[0].getClass());
		assertTrue(splash.isFinishing());

		AdapterView<?> hot = main[0].findViewById(R.id.id_hot_app_Listview);
		AdapterView<?> songs = main[0].findViewById(R.id.id_new_song_gridview);
		AdapterView<?> apps = main[0].findViewById(R.id.id_top_app_Listview);
		// Any non-empty count passes, so the test checks only that each list loaded, not its
		// contents.
		assertTrue(AppHost.waitFor(() -> hot.getCount() > 0 && songs.getCount() > 0 && apps.getCount() > 0, 10000));
	}
}
