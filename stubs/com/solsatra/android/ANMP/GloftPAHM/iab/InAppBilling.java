package com.solsatra.android.ANMP.GloftPAHM.iab;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the store's billing service, which can't be had here: it sells nothing and grants
 * nothing; init is logged under its class name.
 */
public class InAppBilling {
	public static void init(Activity activity) {
		Log.i("InAppBilling", "init " + activity);
	}
}
