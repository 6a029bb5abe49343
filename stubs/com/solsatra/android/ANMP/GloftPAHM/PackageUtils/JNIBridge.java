package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.util.Log;

/**
 * Stand-in for the native side of the plug-ins, part of the native game that can't be had here:
 * each call is logged under its class name with its arguments.
 */
public class JNIBridge {
	public static void SetWifiScannerResult(int status, String json) {
		Log.i("JNIBridge", "SetWifiScannerResult " + status + " " + json);
	}

	public static void SetUserLocation(int status, double latitude, double longitude, float accuracy, String age) {
		Log.i("JNIBridge", "SetUserLocation " + status + " " + latitude + " " + longitude + " " + accuracy + " " + age);
	}
}
