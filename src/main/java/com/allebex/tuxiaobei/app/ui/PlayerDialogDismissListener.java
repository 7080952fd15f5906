/*
 * Click listener that only dismisses the given AlertDialog. PlayerClickListener uses it as the
 * cancel action of its Wi-Fi download dialog; the parent is only stored.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;

class PlayerDialogDismissListener implements View.OnClickListener {

	final  PlayerClickListener parent;
	private final AlertDialog dialog;

	PlayerDialogDismissListener(PlayerClickListener parent,AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
