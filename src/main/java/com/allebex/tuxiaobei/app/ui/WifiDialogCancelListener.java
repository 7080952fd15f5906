/*
 * Click handler for the Wi-Fi download prompt's cancel area. It only dismisses the dialog, leaving
 * the setting unchanged and the download not started.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Wifi提示对话框“取消”按钮点击事件监听器
 * @Title: WifiDialogCancelListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class WifiDialogCancelListener implements View.OnClickListener {
	final RadioPlayerClickListener owner;
	private final AlertDialog dialog;

	WifiDialogCancelListener(RadioPlayerClickListener owner,AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
