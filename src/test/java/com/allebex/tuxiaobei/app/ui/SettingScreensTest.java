/*
 * Checks four areas: the settings screen, the about screen, the update check run when HomeActivity
 * starts, and the feedback form. All of them run against the server returned by AppHost.server().
 * Settings are read and written through the static TuxiaobeiApplication.settings, which the test
 * and the screens share. For that reason each test sets the values it relies on before building a
 * screen. The feedback test counts the server's kept entries before and after, because that list
 * can already hold entries from earlier tests.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.AppSettings;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.server.StubServer;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SettingActivity, AboutUsActivity, the update check at start (AppUpdater) and FeedBackActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	private String serverUrl;
	private Context app;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		// The starting address is kept so that tests which send requests to a failing address can
		// put it back in finally blocks.
		serverUrl = System.getProperty("app.server");
		app = RuntimeEnvironment.getApplication();
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	private static AppSettings settings() {
		return TuxiaobeiApplication.settings;
	}

	@Test
	public void switchesShowAndSaveTheSettingsAndTheSleepPopupSetsTheTime() {
		// The values are set before the screen is built because the screen reads them into its
		// checkboxes at creation.
		settings().setSwitch3gNotice(true);
		settings().setAutoUpdate(false);
		settings().setHalfHourEyeshieldNotice(true);
		settings().setDownloadOverWifi(false);
		settings().setSleepMode(60);
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		int[] boxes = { R.id.cb_setting_switch_3g_network_nortice, R.id.cb_setting_open_auto_update,
				R.id.cb_setting_halfhour_eyeshield_notice, R.id.cb_setting_download_wifi };
		// The expected checked states are in the same order as boxes. Each click flips one, so
		// afterwards every setting is the opposite of the value it started with.
		boolean[] shown = { true, false, true, false };
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(shown[i], ((CheckBox) screen.findViewById(boxes[i])).isChecked());
			screen.findViewById(boxes[i]).performClick();
		}
		assertFalse(settings().isSwitch3gNotice());
		assertTrue(settings().isAutoUpdate());
		assertFalse(settings().isHalfHourEyeshieldNotice());
		assertTrue(settings().isDownloadOverWifi());
		assertEquals("v1.0", ((TextView) screen.findViewById(R.id.tv_setting_about_us)).getText().toString());

		TextView sleep = screen.findViewById(R.id.tv_setting_sleep_time);
		assertEquals(screen.getString(R.string.setting_1hour), sleep.getText().toString());
		screen.findViewById(R.id.ly_setting_sleep_time).performClick();
		// Clicking the sleep-time row opens a PopupWindow, which Robolectric's application shadow
		// records as the latest one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.path_popu_item_45min).performClick();
		assertFalse(popup.isShowing());
		// Choosing 45 minutes updates both the in-memory settings and the stored value that
		// AppSettings.readSleepMode reads back. The label text changes to match.
		assertEquals(45, settings().getSleepMode());
		assertEquals(45, AppSettings.readSleepMode(app));
		assertEquals(screen.getString(R.string.setting_45min), sleep.getText().toString());
		screen.findViewById(R.id.ly_setting_sleep_time).performClick();
		// Cancel closes the popup but keeps the 45-minute choice made before.
		popup.getContentView().findViewById(R.id.path_popu_item_cancel).performClick();
		assertFalse(popup.isShowing());
		assertEquals(45, settings().getSleepMode());

		int[] rows = { R.id.ly_setting_feedback, R.id.ly_setting_tuijian, R.id.ly_setting_about_us };
		Class<?>[] screens = { FeedBackActivity.class, TuijianActivity.class, AboutUsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			screen.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes each intent from the queue, so every loop pass sees
			// only the activity started by its own click.
			assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutShowsTheVersionAndTheServersNewerOne() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		TextView newer = about.findViewById(R.id.tv_new_version);
		// The newer-version label is the checkNewVersionTitle string followed by the server's
		// version, v1.1.
		assertTrue(AppHost.waitFor(() -> (about.getString(R.string.checkNewVersionTitle) + "v1.1").equals(newer.getText().toString()), 8000));
	}

	/** The dialog AppUpdater shows (the screen's loading dialog is an AlertDialog too), or null. */
	private static AlertDialog updateOffer() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Matching by title prefix picks out the update offer from any other AlertDialog
			// shown, such as the loading dialog.
			if (dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getTitle()).startsWith("发现新版本")) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void updateCheckAtStartOffersTheNewerBuildOnlyWhenAutoUpdateIsOn() {
		settings().setAutoUpdate(false);
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The never-true condition just gives the start-up check up to 1500 ms. If auto update
		// were ignored, an offer could appear in that time.
		AppHost.waitFor(() -> false, 1500);
		assertNull(updateOffer());

		settings().setAutoUpdate(true);
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(AppHost.waitFor(() -> updateOffer() != null, 8000));
		AlertDialog offer = updateOffer();
		assertTrue(offer.isShowing());
		assertEquals("发现新版本 v1.1", shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda keep the intent it took off the queue.
		Intent[] download = new Intent[1];
		assertTrue(AppHost.waitFor(() -> (download[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 2000));
		assertEquals(Intent.ACTION_VIEW, download[0].getAction());
		// Accepting the offer opens a VIEW intent for the apk path on the same server address.
		assertEquals(serverUrl + "/media/tuxiaobei-1.1.apk", download[0].getDataString());
	}

	@Test
	public void feedbackCountsRefusesBlankOrTooLongAndSendsTextAndContactOnce() throws Exception {
		StubServer server = AppHost.server();
		int before = server.feedback().size();
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText msg = form.findViewById(R.id.et_feedback_msg);
		TextView counter = form.findViewById(R.id.tv_text_limit);
		int normal = form.getResources().getColor(R.color.text_limit_normal);
		int red = form.getResources().getColor(R.color.text_color_red);
		// The counter shows how many characters remain out of 200. An empty box therefore reads
		// 200/200.
		assertEquals("200/200", counter.getText().toString());

		// blank: refused
		msg.setText("   ");
		assertFalse(form.submitButton.isEnabled());
		form.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());

		// too long: red, refused
		msg.setText(new String(new char[205]).replace('\0', '长'));
		assertEquals("-5/200", counter.getText().toString());
		assertEquals(red, counter.getCurrentTextColor());
		assertFalse(form.submitButton.isEnabled());
		// Submit is clicked while disabled, and the latest toast still changes to the length
		// message.
		form.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals("字数不能超过200字", ShadowToast.getTextOfLatestToast());

		// clear resets the counter
		form.findViewById(R.id.iv_feedback_clear).performClick();
		assertEquals("200/200", counter.getText().toString());
		assertEquals(normal, counter.getCurrentTextColor());
		assertEquals(before, server.feedback().size());

		// sent: the server keeps text and contact, one toast says so
		msg.setText("很好用");
		// Three characters leave 197 of 200.
		assertEquals("197/200", counter.getText().toString());
		assertTrue(form.submitButton.isEnabled());
		((EditText) form.findViewById(R.id.et_feedback_contact)).setText("qq 12345");
		// Resetting the toast count before submitting lets the check below count only this
		// submission's toasts.
		ShadowToast.reset();
		form.findViewById(R.id.btn_feedback_submit).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > 0, 8000));
		// An extra 300 ms pause gives a second toast time to appear before the count is checked,
		// so exactly one toast is confirmed.
		AppHost.waitFor(() -> false, 300);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<String[]> kept = server.feedback();
		assertEquals(before + 1, kept.size());
		// Each kept feedback entry is an array of message text at index 0 and contact at index 1.
		assertEquals("很好用", kept.get(kept.size() - 1)[0]);
		assertEquals("qq 12345", kept.get(kept.size() - 1)[1]);

		// failed request: one toast saying it failed
		ServerSocket closing = AppHost.failRequests();
		try {
			ShadowToast.reset();
			form.findViewById(R.id.btn_feedback_submit).performClick();
			assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > 0, 15000));
			AppHost.waitFor(() -> false, 300);
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals("提交失败，请重试!", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("app.server", serverUrl);
			closing.close();
		}
	}
}
