/*
 * Caches six user settings in fields that the constructor loads from the private "app-setting"
 * preferences file. Each setter updates its field and then commits the new value under its key, so
 * the field and the file stay in step. The static helpers read the sleep mode or register a change
 * listener on the same file without needing an instance. Keys differ from field names, for example
 * "switch3gNetworkNortice" and "openAutoUpdate", and SettingsChangeListener matches on these exact
 * strings. The "exitNotice" key is loaded here, but no setter in this class writes it.
 */
package com.allebex.tuxiaobei.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
	// 3g提醒
	private boolean switch3gNotice = true;
	// 退出提醒
	private boolean exitNotice = true;
	// 自动更新
	private boolean autoUpdate = true;
	// 半小时护眼提醒
	private boolean halfHourEyeshieldNotice = true;
	// 睡眠模式
	private int sleepMode = 30;
	// 仅wifi下进行下载
	private boolean downloadOverWifi = true;
	private Context context;

	/**
	 * loadSettings runs before the constructor returns, so the getters report stored values rather
	 * than the field defaults.
	 */
	public AppSettings(Context context) {
		this.context = context;
		loadSettings();
	}

	/**
	 * Reads the file directly, so it sees a value committed by any AppSettings instance. The
	 * default of 30 matches the field default and SettingsChangeListener.
	 */
	public static int readSleepMode(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app-setting", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("sleepMode", 30);
	}

	/**
	 * Works on the same "app-setting" file that the setters write. Each committed change to any
	 * key reaches the listener.
	 */
	public static void registerListener(Context context,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		SharedPreferences sp = context.getSharedPreferences("app-setting",
				Context.MODE_PRIVATE);
		sp.registerOnSharedPreferenceChangeListener(listener);
	}

	private void loadSettings() {
		// With a null context, every field keeps its declared default.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("app-setting",
					Context.MODE_PRIVATE);
			switch3gNotice = sp.getBoolean("switch3gNetworkNortice", true);
			exitNotice = sp.getBoolean("exitNotice", true);
			autoUpdate = sp.getBoolean("openAutoUpdate", true);
			halfHourEyeshieldNotice = sp.getBoolean(
					"halfhourEyeshieldNotice", true);
			sleepMode = sp.getInt("sleepMode", 30);
			downloadOverWifi = sp.getBoolean("downloadWifi", true);
		}
	}

	/**
	 * commit() writes synchronously. Listeners registered through registerListener are then told
	 * that "sleepMode" changed.
	 */
	public void setSleepMode(int sleepMode) {
		this.sleepMode = sleepMode;
		SharedPreferences sp = context.getSharedPreferences("app-setting",
				Context.MODE_PRIVATE);
		sp.edit().putInt("sleepMode", this.sleepMode).commit();
	}

	public void setSwitch3gNotice(boolean switch3gNotice) {
		this.switch3gNotice = switch3gNotice;
		SharedPreferences sp = context.getSharedPreferences("app-setting",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("switch3gNetworkNortice", this.switch3gNotice)
				.commit();
	}

	public boolean isSwitch3gNotice() {
		return switch3gNotice;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
		SharedPreferences sp = context.getSharedPreferences("app-setting",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("openAutoUpdate", this.autoUpdate).commit();
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	/**
	 * A change committed here reaches EyeshieldSettingListener, which turns the reminder timer on
	 * or off in the listening activity.
	 */
	public void setHalfHourEyeshieldNotice(boolean halfHourEyeshieldNotice) {
		this.halfHourEyeshieldNotice = halfHourEyeshieldNotice;
		SharedPreferences sp = context.getSharedPreferences("app-setting",
				Context.MODE_PRIVATE);
		sp.edit()
				.putBoolean("halfhourEyeshieldNotice",
						this.halfHourEyeshieldNotice).commit();
	}

	public boolean isHalfHourEyeshieldNotice() {
		return halfHourEyeshieldNotice;
	}

	public void setDownloadOverWifi(boolean downloadOverWifi) {
		this.downloadOverWifi = downloadOverWifi;
		SharedPreferences sp = context.getSharedPreferences("app-setting",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("downloadWifi", this.downloadOverWifi).commit();
	}

	public boolean isDownloadOverWifi() {
		return downloadOverWifi;
	}

	public int getSleepMode() {
		return sleepMode;
	}
}
