package com.allebex.tuxiaobei.app.util;

import android.app.Dialog;
import android.view.View;

/**
 * The no-network dialog's OK button: closes the dialog.
 */
class DialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;

	DialogDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
