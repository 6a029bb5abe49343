package com.solsatra.android.ANMP.GloftPAHM.PushNotification;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the push notification service, which can't be had here: it registers nothing and
 * logs each call under its class name.
 */
public class SimplifiedAndroidUtils {
	public static void Init(Activity activity) {
		Log.i("SimplifiedAndroidUtils", "Init " + activity);
	}
}
