/*
 * Turns raw preference changes into typed callbacks. It re-reads each changed value with the same
 * defaults as AppSettings.
 */
package com.allebex.tuxiaobei.app;

import android.content.SharedPreferences;

public abstract class SettingsChangeListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public abstract void onSwitch3gNoticeChanged(boolean value);

	public abstract void onSleepModeChanged(int value);

	public abstract void onAutoUpdateChanged(boolean value);

	public abstract void onHalfHourEyeshieldChanged(boolean value);

	public abstract void onDownloadWifiChanged(boolean value);

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		// Keys must match the AppSettings strings exactly, including spelling. Unknown keys such
		// as "exitNotice" produce no callback, and a null key matches nothing.
		if ("switch3gNetworkNortice".equals(key)) {
			onSwitch3gNoticeChanged(prefs
					.getBoolean("switch3gNetworkNortice", true));
		} else if ("openAutoUpdate".equals(key)) {
			onAutoUpdateChanged(prefs.getBoolean("openAutoUpdate", true));
		} else if ("halfhourEyeshieldNotice".equals(key)) {
			onHalfHourEyeshieldChanged(prefs.getBoolean(
					"halfhourEyeshieldNotice", true));
		} else if ("sleepMode".equals(key)) {
			onSleepModeChanged(prefs.getInt("sleepMode", 30));
		}
		// This is a separate if rather than an else-if. Because the keys are distinct, each change
		// still triggers at most one callback.
		if ("downloadWifi".equals(key)) {
			onDownloadWifiChanged(prefs.getBoolean("downloadWifi", true));
		}
	}

}
