/*
 * Each static call logs one debug line; onKillProcess leaves out the context's class name.
 */
package com.stats.agent;

import android.content.Context;
import android.util.Log;

/** Stand-in for a page/session analytics SDK (not served): logs the calls, sends nothing. */
public class StatsAgent {
	private static final String TAG = "StatsAgent";

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onKillProcess(Context context) {
		Log.d(TAG, "onKillProcess");
	}
}
