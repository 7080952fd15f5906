/*
 * Checks, without starting any activity, that the Robolectric application has already initialised
 * the ImageLoader singleton and stored "old" as user_flag in the "tuxiaobeiapp.db" preferences.
 */
package com.allebex.tuxiaobei.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TuxiaobeiApplicationTest {

	@Test
	public void startSetsUpTheImageLoaderAndUserFlag() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("old", app.getSharedPreferences("tuxiaobeiapp.db", Context.MODE_PRIVATE)
				.getString("user_flag", null));
	}
}
