package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

/**
 * Close button of the cartoon player's mobile-network download dialog: closes it and turns the
 * Wi-Fi-only download setting off.
 */
class DownloadWifiCloseListener implements View.OnClickListener {
	final CartoonPlayerClickListener owner;
	private final AlertDialog dialog;

	DownloadWifiCloseListener(CartoonPlayerClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		TuxiaobeiApplication.settings.setDownloadOverWifi(false);
	}
}
