/*
 * Click handler for the Wi-Fi download prompt's close area. It dismisses the dialog and turns off
 * the download-over-Wi-Fi setting, so later download taps on mobile data skip the prompt.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

/**
 * Wifi提示对话框关闭事件监听器
 * @Title: WifiDialogCloseListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class WifiDialogCloseListener implements View.OnClickListener {
	final RadioPlayerClickListener owner;
	private final AlertDialog dialog;

	WifiDialogCloseListener(RadioPlayerClickListener owner,AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		TuxiaobeiApplication.settings.setDownloadOverWifi(false);
	}
}
