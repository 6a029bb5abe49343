package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the social sign-in platform library, which can't be had here: it signs nobody in
 * and logs each call under its class name.
 */
public class PlatformAndroid {
	public PlatformAndroid(Activity activity) {
		Log.i("PlatformAndroid", "new " + activity);
	}

	public static void nativeInit() {
		Log.i("PlatformAndroid", "nativeInit");
	}
}
