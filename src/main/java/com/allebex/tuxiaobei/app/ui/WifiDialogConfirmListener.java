/*
 * Confirm action of DownloadStartClickListener's Wi-Fi dialog. It dismisses the dialog and turns
 * off the download-over-Wi-Fi setting, so later taps on mobile data start downloads without
 * asking.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class WifiDialogConfirmListener implements View.OnClickListener {

	final DownloadStartClickListener parent;
	private final AlertDialog dialog;

	WifiDialogConfirmListener(DownloadStartClickListener parent,AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		TuxiaobeiApplication.settings.setDownloadOverWifi(false);
	}
}
