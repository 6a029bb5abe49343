/*
 * Reports device facts read from the platform, plus an install identifier. init must run after
 * SUtils has a context and before getHDIDFV, which returns null until then. init loads the stored
 * value or, on first run, makes a random UUID and saves it.
 */
package com.solsatra.android.ANMP.GloftPAHM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

/**
 * Facts about this device. The HDIDFV is made once and kept in preferences, so it stays the same
 * across launches.
 */
public final class Device
{
	private static final String PREFERENCES_NAME = "Device";
	private static final String HDIDFV_KEY = "HDIDFV";
	private static String hdidfv = null;

	/**
	 * Needs SUtils' context.
	 */
	public static void init()
	{
		SharedPreferences preferences = SUtils.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		hdidfv = preferences.getString(HDIDFV_KEY, null);
		if (hdidfv == null)
		{
			hdidfv = UUID.randomUUID().toString();
			// apply saves in the background, but the value is already in the static field, so this
			// launch uses it at once.
			preferences.edit().putString(HDIDFV_KEY, hdidfv).apply();
		}
	}

	public static String retrieveDeviceCountry()
	{
		// Empty when the default locale has no country.
		return Locale.getDefault().getCountry();
	}

	public static String getPhoneManufacturer()
	{
		return Build.MANUFACTURER;
	}

	public static String getPhoneModel()
	{
		return Build.MODEL;
	}

	public static String getDeviceFirmware()
	{
		return Build.VERSION.RELEASE;
	}

	public static String getSerial()
	{
		return Build.SERIAL;
	}

	public static String getAndroidId()
	{
		return Settings.Secure.getString(SUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getHDIDFV()
	{
		return hdidfv;
	}
}
