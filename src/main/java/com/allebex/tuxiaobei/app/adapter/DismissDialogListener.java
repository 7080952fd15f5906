/*
 * Closes the mobile-data warning dialog without changing any setting, so the next download tap on
 * mobile data shows the dialog again.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final DownloadClickListener parent;
	DismissDialogListener(DownloadClickListener parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
