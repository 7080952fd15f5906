/*
 * Runs when the half-hour period ends. It builds and shows a reminder dialog whose image starts at
 * countdownImages[10], then queues ten countdown messages one second apart on countdownHandler.
 * The dialog's dismissal listener clears the activity's references and schedules the next period,
 * and the cancel button only dismisses.
 */
package com.allebex.tuxiaobei.app;

import android.app.Dialog;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

class EyeshieldTask implements Runnable {
	final BaseActivity activity;

	EyeshieldTask(BaseActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Dialog dialog = new Dialog(activity.context);
		LayoutInflater layoutInflater = LayoutInflater.from(activity.context);
		// Android requires requestFeature before any content is set on the window.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getDecorView().setBackgroundDrawable(null);
		View view = layoutInflater.inflate(R.layout.tip_eyes_protection_dialog,
				null, false);
		activity.countdownImage = (ImageView) view.findViewById(R.id.number);
		activity.countdownImage
				.setImageResource(BaseActivity.countdownImages[10]);

		view.findViewById(R.id.cancel).setOnClickListener(
				new DialogDismissListener(this, dialog));

		dialog.setOnDismissListener(new EyeshieldDismissListener(this));

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// While this reference is non-null, scheduleEyeshield stays idle.
		activity.eyeshieldDialog = dialog;
		long now = SystemClock.uptimeMillis();
		int i;
		// i runs from 1 to 10 and j = 10 − i. At now + 1 s image 9 shows, and at now + 10 s image
		// 0 shows with arg2 = 0, which dismisses the dialog.
		for (i = 1; i <= 10; i++) {
			int j = 10 - i;
			Message countdownMessage = activity.countdownHandler
					.obtainMessage(0);
			countdownMessage.arg1 = BaseActivity.countdownImages[j];
			countdownMessage.arg2 = j;
			activity.countdownHandler.sendMessageAtTime(countdownMessage, now
					+ i * 1000);
		}
		// Cleared so that the dismissal's scheduleEyeshield call starts a full new period.
		activity.eyeshieldScheduled = false;
	}
}
