/*
 * Reacts only to the half-hour eye-protection setting and ignores the other four callbacks.
 * Enabling shows a toast and schedules a reminder. Disabling shows a toast and cancels the pending
 * one.
 */
package com.allebex.tuxiaobei.app;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class EyeshieldSettingListener extends SettingsChangeListener {
	final BaseActivity activity;

	EyeshieldSettingListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitch3gNoticeChanged(boolean value) {
	}

	@Override
	public void onSleepModeChanged(int value) {
	}

	@Override
	public void onAutoUpdateChanged(boolean value) {
	}

	@Override
	public void onHalfHourEyeshieldChanged(boolean value) {
		// Updated first, because scheduleEyeshield checks this flag before posting.
		activity.eyeshieldEnabled = value;
		if (value) {
			NetworkUtils.showToast(activity.context, "开启护眼提醒功能");
			activity.scheduleEyeshield();
		} else {
			NetworkUtils.showToast(activity.context, "关闭护眼提醒功能");
			activity.pauseEyeshieldTimer();
			// Resetting this makes a later re-enable start a fresh full period rather than resume
			// the saved remainder.
			activity.eyeshieldScheduled = false;
		}
	}

	@Override
	public void onDownloadWifiChanged(boolean value) {
	}
}
