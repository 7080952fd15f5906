/*
 * Click listener that only dismisses the AlertDialog it was given; the DownloadStartClickListener
 * it is built with is only stored.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final  DownloadStartClickListener parent;
	private final AlertDialog dialog;

	DialogDismissListener(DownloadStartClickListener parent,AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
