package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solsatra.android.ANMP.GloftPAHM.GLUtils.GameHost;

/**
 * Stand-in for the Facebook sign-in library, which can't be had here: it signs nobody in and logs each
 * call under its class name.
 */
public class FacebookAndroidGLSocialLib {
	public FacebookAndroidGLSocialLib(Activity activity, GameHost host) {
		Log.i("FacebookAndroidGLSocialLib", "new " + activity);
	}

	public static void nativeInit() {
		Log.i("FacebookAndroidGLSocialLib", "nativeInit");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("FacebookAndroidGLSocialLib", "onActivityResult " + requestCode + " " + resultCode);
	}
}
