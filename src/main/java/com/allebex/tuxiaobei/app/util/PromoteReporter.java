package com.allebex.tuxiaobei.app.util;

import android.content.Context;
import android.util.Log;

/**
 * Promotion status report. The app names no endpoint for it, so the status goes to the log only.
 */
public class PromoteReporter {

	public static void reportStatus(Context context, String status, String note) {
		Log.i("PromoteReporter", context.getPackageName() + " status=" + status + " note=" + note);
	}
}
