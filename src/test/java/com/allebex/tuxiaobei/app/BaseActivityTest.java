/*
 * Tests the eye-rest countdown dialog and the ad banner under Robolectric, moving time forward
 * with idle() so that half-hour reminders and banner scrolling fire at once. Each test starts
 * AppHost's server and resets the download singletons first, because whether a user counts as new
 * depends on the download database. Screens are built with ActivityController. Reminders are
 * counted from ShadowDialog's list of shown dialogs. The countdown digit is read back by matching
 * the drawable's resource id against BaseActivity.countdownImages. The banner tests edit user_flag
 * and startTime directly in the "tuxiaobeiapp.db" preferences.
 */
package com.allebex.tuxiaobei.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TabHost;

import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What every screen gets from BaseActivity: the half-hour eye-rest reminder and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * The Robolectric application of the current test, used to build intents and to read the
	 * shared preferences.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Brings up AppHost's server before any screen is built, so requests made while screens
		// are created have something to answer them.
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		// The download singletons keep the DB of an earlier test's application: this one is a fresh install.
		AppHost.resetDownloads();
		// Set at every start; the new-user test checks that opening the player clears it again.
		TuxiaobeiApplication.firstLaunchNotice = true;
	}

	/**
	 * Advances the main looper's clock by d and runs every task that falls due, so half-hour
	 * timers pass instantly; 29 minutes, for example, becomes 1,740,000 ms.
	 */
	private static void idle(Duration d) {
		ShadowLooper.idleMainLooper(d.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/**
	 * Gives the index in BaseActivity.countdownImages of the resource the countdown drawable was
	 * created from, which the test reads as seconds left, or -1 if it matches none of them.
	 */
	private static int shownDigit(BaseActivity screen) {
		int res = shadowOf(screen.countdownImage.getDrawable()).getCreatedFromResId();
		for (int i = 0; i < BaseActivity.countdownImages.length; i++) {
			if (BaseActivity.countdownImages[i] == res) {
				return i;
			}
		}
		return -1;
	}

	/** How many eye-rest dialogs have been shown so far. */
	private static int reminders() {
		// Only dialogs with an R.id.number view count, so other dialogs are not taken for
		// reminders; dismissed dialogs stay in the shown list, so the count only grows.
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			n += d.findViewById(R.id.number) != null ? 1 : 0;
		}
		return n;
	}

	@Test
	public void eyeRestDialogCountsDownAfterHalfAnHourAndTheSettingTakesEffectOnOpenScreens() {
		// setup() runs create, start and resume, so the reminder's half hour is counted from here.
		ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup();
		BaseActivity main = screen.get();
		idle(Duration.ofMinutes(29));
		assertEquals(0, reminders());
		idle(Duration.ofSeconds(50)); // 10 s before the half hour
		Dialog dialog = main.eyeshieldDialog;
		assertTrue(dialog.isShowing());
		// At 29 min 50 s the dialog has opened 10 s ahead of the half hour and shows 10; three
		// seconds later it shows 7.
		assertEquals(10, shownDigit(main));
		idle(Duration.ofSeconds(3));
		assertEquals(7, shownDigit(main));
		screen.pause().resume(); // leaving and coming back while it counts down starts no second reminder
		idle(Duration.ofSeconds(7));
		// The 3 + 7 seconds use up the ten shown, so the dialog dismisses itself and
		// eyeshieldDialog is back to null.
		assertFalse(dialog.isShowing());
		assertNull(main.eyeshieldDialog);
		// Only 29 minutes have passed since then, short of the next half hour, so the total stays
		// at one.
		idle(Duration.ofMinutes(29));
		assertEquals(1, reminders());

		// off in the settings tab: no reminder on this open screen, also after leaving and coming back
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		// The indicator is reached through the shadow TabHost's spec because the indicator views
		// are not in the window.
		shadowOf(shadowOf(tabs).getSpecByTag("我的")).getIndicatorAsView().performClick();
		ShadowLooper.idleMainLooper();
		CheckBox eyes = main.findViewById(R.id.cb_setting_halfhour_eyeshield_notice);
		// Clicking the checked box turns the reminder off, and the toast text shows which way it
		// switched.
		eyes.performClick();
		assertEquals("关闭护眼提醒功能", ShadowToast.getTextOfLatestToast());
		// Forty-five minutes with the setting off, including a pause and resume, still leave the
		// total at one.
		idle(Duration.ofMinutes(5));
		screen.pause().resume();
		idle(Duration.ofMinutes(40));
		assertEquals(1, reminders());
		// on again: the next reminder a half hour later; its cancel button closes it
		eyes.performClick();
		assertEquals("开启护眼提醒功能", ShadowToast.getTextOfLatestToast());
		// Turning it on again restarts the half hour from this point: nothing appears at 29
		// minutes, and by the full half hour the dialog is up.
		idle(Duration.ofMinutes(29));
		assertEquals(1, reminders());
		idle(Duration.ofMinutes(1));
		dialog = main.eyeshieldDialog;
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cancel).performClick();
		// Lets the dismissal posted by the cancel click run before the checks.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertNull(main.eyeshieldDialog);
	}

	/** Opens the cartoon player (a screen with the banner) from the home tab's new-songs grid. */
	private CartoonPlayerActivity openPlayer() {
		// Each call builds a new main screen; the grid fills from the server asynchronously, so
		// the click waits up to 8 s for at least one item.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup().get();
		AdapterView<?> songs = main.findViewById(R.id.id_new_song_gridview);
		assertTrue(AppHost.waitFor(() -> songs.getCount() > 0, 8000));
		// AppHost.startNext() gives the activity the item click launched, which is the player.
		songs.performItemClick(songs.getChildAt(0), 0, 0);
		return (CartoonPlayerActivity) AppHost.startNext();
	}

	/**
	 * The preferences that hold user_flag and the startTime that the 48-hour rule is measured
	 * from.
	 */
	private SharedPreferences userPrefs() {
		return app.getSharedPreferences("tuxiaobeiapp.db", Context.MODE_PRIVATE);
	}

	@Test
	public void newUsersSeeNoBannerForFortyEightHours() {
		CartoonPlayerActivity player = openPlayer(); // the first start creates the download DB: a new user
		View banner = player.findViewById(R.id.adParentLayout);
		// The first start marks the user new and hides the banner; it also clears the
		// firstLaunchNotice that setUp had set.
		assertEquals("new", userPrefs().getString("user_flag", null));
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(TuxiaobeiApplication.firstLaunchNotice);

		// startTime is moved back instead of waiting: at 47 hours (169,200,000 ms) the banner
		// still hides, and at 49 hours it shows and the flag turns to old, so the cut-off lies
		// between the two.
		long hour = 3600 * 1000L;
		userPrefs().edit().putLong("startTime", System.currentTimeMillis() - 47 * hour).commit();
		// A fresh player built from the first player's intent reads the preferences again during
		// its own setup.
		CartoonPlayerActivity later = (CartoonPlayerActivity) Robolectric.buildActivity(CartoonPlayerActivity.class, player.getIntent()).setup().get();
		assertEquals(View.GONE, later.findViewById(R.id.adParentLayout).getVisibility());
		userPrefs().edit().putLong("startTime", System.currentTimeMillis() - 49 * hour).commit();
		later = (CartoonPlayerActivity) Robolectric.buildActivity(CartoonPlayerActivity.class, player.getIntent()).setup().get();
		assertEquals(View.VISIBLE, later.findViewById(R.id.adParentLayout).getVisibility());
		assertEquals("old", userPrefs().getString("user_flag", null));
	}

	@Test
	public void bannerShowsTheServersOwnImageAdsScrollsThemOpensTheirLinkAndCloses() throws Exception {
		DownloadManager.getInstance(app).queryDownloads(1, 1, 2); // the download DB exists: an old user
		userPrefs().edit().putString("user_flag", "old").commit();
		CartoonPlayerActivity player = openPlayer();
		ViewGroup banner = player.findViewById(R.id.adParentLayout);
		ViewPager pager = banner.findViewById(R.id.id_auto_view_pager);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// own ads only: the config skips both ad SDKs, and their stand-ins fill nothing anyway
		assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2
				&& ((ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getDrawable() != null
				&& ((ImageView) ((ViewGroup) pager.getChildAt(1)).getChildAt(0)).getDrawable() != null, 15000));
		// There are two ads with both images drawn; the pager starts on the first and, after 11 s
		// of looper time, has moved on to the second by itself.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		idle(Duration.ofSeconds(11));
		assertEquals(1, pager.getCurrentItem());

		((ViewGroup) pager.getChildAt(1)).getChildAt(0).performClick();
		// The ad click opens its link with ACTION_VIEW; the port ties the URL to AppHost's server,
		// and the path is the second ad's page.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(AppHost.server().port(), android.net.Uri.parse(open.getDataString()).getPort());
		assertTrue(open.getDataString().endsWith("/page/ad2.html"));

		// The close text hides the whole banner, not only the pager.
		banner.findViewById(R.id.adCloseText).performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}
}
