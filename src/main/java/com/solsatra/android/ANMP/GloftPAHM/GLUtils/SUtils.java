package com.solsatra.android.ANMP.GloftPAHM.GLUtils;

import android.content.Context;
import android.os.StatFs;

/**
 * The context the game's helpers share, its preferences, and free space on disk.
 */
public final class SUtils
{
	private static Context context = null;

	public static void setContext(Context ctx)
	{
		context = ctx;
	}

	public static Context getContext()
	{
		return context;
	}

	/**
	 * Keeps the application's context, which outlives the activity that was set.
	 */
	public static void init()
	{
		context = context.getApplicationContext();
	}

	public static String getPreferenceString(String key, String defaultValue, String preferencesName)
	{
		return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	/**
	 * Bytes available at path; 0 when the path can't be read.
	 */
	public static long getFreeSpace(String path)
	{
		try
		{
			return new StatFs(path).getAvailableBytes();
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}
}
