/*
 * Closes the mobile-data warning dialog and turns off the download reminder setting, so later
 * download taps skip the dialog; this tap itself starts no download.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class CloseWifiDialogListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final DownloadClickListener parent;
	CloseWifiDialogListener(DownloadClickListener parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		TuxiaobeiApplication.settings.setDownloadOverWifi(false);
	}
}
