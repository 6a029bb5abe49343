package com.solsatra.GLSocialLib.VK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solsatra.android.ANMP.GloftPAHM.GLUtils.GameHost;

/**
 * Stand-in for the VK sign-in library, which can't be had here: it signs nobody in and logs each
 * call under its class name.
 */
public class VKAndroidGLSocialLib {
	public VKAndroidGLSocialLib(Activity activity, GameHost host) {
		Log.i("VKAndroidGLSocialLib", "new " + activity);
	}

	public static void nativeInit() {
		Log.i("VKAndroidGLSocialLib", "nativeInit");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("VKAndroidGLSocialLib", "onActivityResult " + requestCode + " " + resultCode);
	}
}
