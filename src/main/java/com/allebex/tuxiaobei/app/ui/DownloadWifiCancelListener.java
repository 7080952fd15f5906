package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of the cartoon player's mobile-network download dialog: closes it, nothing else.
 */
class DownloadWifiCancelListener implements View.OnClickListener {
	final CartoonPlayerClickListener owner;
	private final AlertDialog dialog;

	DownloadWifiCancelListener(CartoonPlayerClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
