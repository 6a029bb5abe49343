package com.solsatra.android.ANMP.GloftPAHM;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's data sharing service between its games, which can't be had here: it
 * keeps the context it is given, shares nothing and logs each call under its class name.
 */
public class DataSharing {
	private static Context context = null;

	public static void init(Context ctx) {
		Log.i("DataSharing", "init " + ctx);
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static void doNativeInit() {
		Log.i("DataSharing", "doNativeInit");
	}
}
