/*
 * Tests the settings fragment behind the 我的 tab of MainTabActivity; each test gets it through
 * open(), which builds the main screen, taps that tab and looks the fragment up by the same tag.
 * The switch test seeds the "app-setting" preferences and rebuilds TuxiaobeiApplication.settings
 * from them. It then checks that clicks both write the preferences and carry over into a new
 * AppSettings. The sleep-time test walks every popup item, checking the stored minutes and the
 * label shown. The last test follows each row to the activity it starts, taken from the shadow
 * application's started-activity queue.
 */
package com.allebex.tuxiaobei.app.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.AppSettings;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.ui.AboutUsActivity;
import com.allebex.tuxiaobei.app.ui.FeedBackActivity;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.ui.TuijianActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The "我的" tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// AppHost's server must be up before MainTabActivity starts loading its tabs.
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the main screen and taps its "我的" tab. */
	private SettingsFragment open() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup().get();
		// Robolectric's TabHost keeps the indicator views out of the window: tap the spec's indicator.
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		shadowOf(shadowOf(tabs).getSpecByTag("我的")).getIndicatorAsView().performClick();
		// Runs the fragment transaction the tab switch posted, so the fragment is attached and has
		// its view before it is looked up by the tab's tag.
		ShadowLooper.idleMainLooper();
		return (SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
	}

	@Test
	public void switchesAreStoredInAppSettingAndReadBack() {
		// Only openAutoUpdate is written, as false; the other three keys are absent, and the
		// assertions below expect their boxes to start checked.
		SharedPreferences prefs = app.getSharedPreferences("app-setting", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("openAutoUpdate", false).commit();
		TuxiaobeiApplication.settings = new AppSettings(app); // as at app start
		SettingsFragment settings = open();
		CheckBox notice = settings.getView().findViewById(R.id.cb_setting_switch_3g_network_nortice);
		CheckBox update = settings.getView().findViewById(R.id.cb_setting_open_auto_update);
		CheckBox eyes = settings.getView().findViewById(R.id.cb_setting_halfhour_eyeshield_notice);
		CheckBox wifi = settings.getView().findViewById(R.id.cb_setting_download_wifi);
		assertTrue(notice.isChecked());
		assertFalse(update.isChecked());
		assertTrue(eyes.isChecked());
		assertTrue(wifi.isChecked());

		// Each click flips its box, and the new value must already be in the preferences under the
		// key the assertion reads.
		notice.performClick();
		update.performClick();
		eyes.performClick();
		wifi.performClick();
		assertFalse(prefs.getBoolean("switch3gNetworkNortice", true));
		assertTrue(prefs.getBoolean("openAutoUpdate", false));
		assertFalse(prefs.getBoolean("halfhourEyeshieldNotice", true));
		assertFalse(prefs.getBoolean("downloadWifi", true));
		// A new AppSettings reads the file afresh, which shows the values were stored and are not
		// only held in memory.
		AppSettings next = new AppSettings(app);
		assertFalse(next.isSwitch3gNotice());
		assertTrue(next.isAutoUpdate());
		assertFalse(next.isHalfHourEyeshieldNotice());
		assertFalse(next.isDownloadOverWifi());
	}

	@Test
	public void sleepTimePopupStoresTheChoiceAndShowsItsLabel() {
		SettingsFragment settings = open();
		TextView label = settings.getView().findViewById(R.id.tv_setting_sleep_time);
		// With nothing stored, the label shows the 30-minute string.
		assertEquals(app.getString(R.string.setting_30min), label.getText().toString());

		// The three arrays are parallel: item i must store minutes[i] and show labels[i]; 30 comes
		// last so the loop ends back on the starting value.
		int[] items = { R.id.path_popu_item_15min, R.id.path_popu_item_45min, R.id.path_popu_item_1hour, R.id.path_popu_item_2hour, R.id.path_popu_item_30min };
		int[] minutes = { 15, 45, 60, 120, 30 };
		int[] labels = { R.string.setting_15min, R.string.setting_45min, R.string.setting_1hour, R.string.setting_2hour, R.string.setting_30min };
		// Each pass reopens the popup, because choosing an item dismisses it.
		for (int i = 0; i < items.length; i++) {
			settings.getView().findViewById(R.id.ly_setting_sleep_time).performClick();
			assertTrue(settings.sleepPopup.isShowing());
			settings.sleepPopup.getContentView().findViewById(items[i]).performClick();
			assertFalse(settings.sleepPopup.isShowing());
			assertEquals(minutes[i], AppSettings.readSleepMode(app));
			assertEquals(app.getString(labels[i]), label.getText().toString());
		}
		// Cancel closes the popup without storing anything, so the last choice, 30, remains.
		settings.getView().findViewById(R.id.ly_setting_sleep_time).performClick();
		settings.sleepPopup.getContentView().findViewById(R.id.path_popu_item_cancel).performClick();
		assertFalse(settings.sleepPopup.isShowing());
		assertEquals(30, AppSettings.readSleepMode(app));
	}

	@Test
	public void rowsOpenFeedbackRecommendedAppsAndAboutAndTheVersionShows() {
		SettingsFragment settings = open();
		assertEquals("v1.0", ((TextView) settings.getView().findViewById(R.id.tv_setting_about_us)).getText().toString());
		int[] rows = { R.id.ly_setting_feedback, R.id.ly_setting_tuijian, R.id.ly_setting_about_us };
		Class<?>[] screens = { FeedBackActivity.class, TuijianActivity.class, AboutUsActivity.class };
		// getNextStartedActivity takes the intent off the queue, so each pass sees only the
		// activity its own row started.
		for (int i = 0; i < rows.length; i++) {
			settings.getView().findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
