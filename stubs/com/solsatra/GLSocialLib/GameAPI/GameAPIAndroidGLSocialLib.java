package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Stand-in for the game services sign-in library, which can't be had here: it signs nobody in and
 * logs each call under its class name.
 */
public class GameAPIAndroidGLSocialLib {
	public GameAPIAndroidGLSocialLib(Activity activity, ViewGroup layout) {
		Log.i("GameAPIAndroidGLSocialLib", "new " + activity);
	}

	public static void nativeInit() {
		Log.i("GameAPIAndroidGLSocialLib", "nativeInit");
	}

	public void onResume() {
		Log.i("GameAPIAndroidGLSocialLib", "onResume");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("GameAPIAndroidGLSocialLib", "onActivityResult " + requestCode + " " + resultCode);
	}
}
