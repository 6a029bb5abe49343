package com.solsatra.android.ANMP.GloftPAHM;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's device-info reporting service, which can't be had here: it sends
 * nothing and logs each call under its class name.
 */
public class SendInfo {
	public static void setContext(Context context) {
		Log.i("SendInfo", "setContext " + context);
	}
}
