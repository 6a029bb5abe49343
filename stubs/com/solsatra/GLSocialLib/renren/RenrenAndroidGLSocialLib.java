package com.solsatra.GLSocialLib.renren;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Renren sign-in library, which can't be had here: it signs nobody in and logs each
 * call under its class name.
 */
public class RenrenAndroidGLSocialLib {
	public RenrenAndroidGLSocialLib(Activity activity) {
		Log.i("RenrenAndroidGLSocialLib", "new " + activity);
	}

	public static void nativeInit() {
		Log.i("RenrenAndroidGLSocialLib", "nativeInit");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("RenrenAndroidGLSocialLib", "onActivityResult " + requestCode + " " + resultCode);
	}
}
