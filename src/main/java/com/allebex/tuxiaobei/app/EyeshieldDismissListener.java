/*
 * Runs on every dismissal of the reminder, whether from the cancel button, the end of the
 * countdown or the back key. The dialog reference is cleared before scheduleEyeshield because that
 * method does nothing while eyeshieldDialog is non-null. Removing what-0 messages stops stale
 * countdown steps after an early cancel.
 */
package com.allebex.tuxiaobei.app;

import android.content.DialogInterface;

class EyeshieldDismissListener implements DialogInterface.OnDismissListener {
	final EyeshieldTask task;

	EyeshieldDismissListener(EyeshieldTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		task.activity.countdownImage = null;
		task.activity.eyeshieldDialog = null;
		task.activity.countdownHandler.removeMessages(0);
		task.activity.scheduleEyeshield();
	}
}
