package com.solsatra.android.ANMP.GloftPAHM.GLUtils;

import android.util.Log;

/**
 * Stand-in for the maker's tracking service, which can't be had here: it sends nothing and logs
 * each call under its class name.
 */
public class Tracking {
	public static void init() {
		Log.i("Tracking", "init");
	}

	public static void onLaunchGame(int type) {
		Log.i("Tracking", "onLaunchGame " + type);
	}

	public static void setFlag(int flag) {
		Log.i("Tracking", "setFlag " + flag);
	}
}
