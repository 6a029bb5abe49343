package com.solsatra.GLSocialLib.weibo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solsatra.android.ANMP.GloftPAHM.GLUtils.GameHost;

/**
 * Stand-in for the Sina Weibo sign-in library, which can't be had here: it signs nobody in and logs each
 * call under its class name.
 */
public class SinaWeiboAndroidGLSocialLib {
	public SinaWeiboAndroidGLSocialLib(Activity activity, GameHost host) {
		Log.i("SinaWeiboAndroidGLSocialLib", "new " + activity);
	}

	public static void nativeInit() {
		Log.i("SinaWeiboAndroidGLSocialLib", "nativeInit");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("SinaWeiboAndroidGLSocialLib", "onActivityResult " + requestCode + " " + resultCode);
	}
}
