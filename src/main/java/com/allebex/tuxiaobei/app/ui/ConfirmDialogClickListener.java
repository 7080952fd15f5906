/*
 * Click handler for a confirm button: dismisses the dialog it was given, then turns off the
 * download-over-Wi-Fi setting.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

/**
 * 确定对话框事件监听器
 * @Title: ConfirmDialogClickListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class ConfirmDialogClickListener implements View.OnClickListener {
	final PlayerClickListener owner;
	private final AlertDialog dialog;

	ConfirmDialogClickListener(PlayerClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The setting is held in the application-wide settings object rather than in the dialog,
		// so the change lasts after the dialog is gone.
		TuxiaobeiApplication.settings.setDownloadOverWifi(false);
	}
}
