/*
 * Applies the countdown messages that EyeshieldTask queues. arg1 is the drawable to show, and arg2
 * is the number of seconds left. At 0 it dismisses the reminder dialog, which triggers
 * EyeshieldDismissListener.
 */
package com.allebex.tuxiaobei.app;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final BaseActivity activity;

	CountdownHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.countdownImage != null) {
				activity.countdownImage.setImageResource(msg.arg1);
			}
			if (msg.arg2 == 0) {
				if (activity.eyeshieldDialog != null) {
					activity.eyeshieldDialog.dismiss();
				}
			}
		}
	}
}
