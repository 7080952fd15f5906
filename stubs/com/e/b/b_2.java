package com.e.b;

import android.content.Context;
import android.util.Log;

/** Stand-in for an obfuscated session analytics SDK (not served): a = onPause, b = onResume; logs, sends nothing. */
public class b_2 {
	private static final String TAG = "Analytics";

	public static void a(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void b(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}
}
