package com.solsatra.android.ANMP.GloftPAHM.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker, which can't be had here: it sends nothing and logs each call
 * under its class name.
 */
public class GoogleAnalyticsTracker {
	public static void Init(Context context) {
		Log.i("GoogleAnalyticsTracker", "Init " + context);
	}

	public static void activityStart(Activity activity) {
		Log.i("GoogleAnalyticsTracker", "activityStart " + activity);
	}

	public static void activityStop(Activity activity) {
		Log.i("GoogleAnalyticsTracker", "activityStop " + activity);
	}
}
