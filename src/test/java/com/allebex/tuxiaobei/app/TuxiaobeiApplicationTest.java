package com.allebex.tuxiaobei.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
	public void startSetsUpSettingsImageLoaderAndUserFlag() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof TuxiaobeiApplication);
		assertNotNull(TuxiaobeiApplication.settings);
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("old", app.getSharedPreferences("tuxiaobeiapp.db", Context.MODE_PRIVATE)
				.getString("user_flag", null));
		assertNotNull(TuxiaobeiApplication.cacheDir);
	}
}
