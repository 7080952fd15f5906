/*
 * Click listener that only closes the AlertDialog it was built with when its view is clicked.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final DownloadButtonListener owner;

	DismissClickListener(DownloadButtonListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
