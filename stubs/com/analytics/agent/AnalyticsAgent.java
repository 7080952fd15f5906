package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/** Stand-in for a session analytics SDK (not served): logs the calls, sends nothing. */
public class AnalyticsAgent {
	private static final String TAG = "AnalyticsAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
