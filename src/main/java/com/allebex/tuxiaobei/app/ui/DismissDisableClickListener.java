/*
 * Click listener for a dialog button: it closes the AlertDialog it was built with, then sets the
 * application-wide download-over-Wi-Fi setting to false.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class DismissDisableClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final DownloadButtonListener owner;

	DismissDisableClickListener(DownloadButtonListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();

		TuxiaobeiApplication.settings.setDownloadOverWifi(false);
	}
}
