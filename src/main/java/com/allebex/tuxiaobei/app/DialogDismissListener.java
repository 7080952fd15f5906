/*
 * Click listener for the reminder's cancel button. Dismissing the dialog fires
 * EyeshieldDismissListener, which cleans up and schedules the next period.
 */
package com.allebex.tuxiaobei.app;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final EyeshieldTask task;
	private final Dialog dialog;

	DialogDismissListener(EyeshieldTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
