package com.solsatra.GLSocialLib.kakao;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solsatra.android.ANMP.GloftPAHM.GLUtils.GameHost;

/**
 * Stand-in for the Kakao sign-in library, which can't be had here: it signs nobody in and logs each
 * call under its class name.
 */
public class KakaoAndroidGLSocialLib {
	public KakaoAndroidGLSocialLib(Activity activity, GameHost host) {
		Log.i("KakaoAndroidGLSocialLib", "new " + activity);
	}

	public static void nativeInit() {
		Log.i("KakaoAndroidGLSocialLib", "nativeInit");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("KakaoAndroidGLSocialLib", "onActivityResult " + requestCode + " " + resultCode);
	}
}
