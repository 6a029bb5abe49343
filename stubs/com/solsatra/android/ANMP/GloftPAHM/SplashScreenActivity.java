package com.solsatra.android.ANMP.GloftPAHM;

import android.util.Log;

/**
 * Stand-in for the maker's welcome (ad) screen, which can't be had here: it logs the request
 * under its class name.
 */
public class SplashScreenActivity {
	public static void cacheAndStart(int packageRank) {
		Log.i("SplashScreenActivity", "cacheAndStart " + packageRank);
	}
}
