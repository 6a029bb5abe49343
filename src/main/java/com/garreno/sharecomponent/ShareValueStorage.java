/*
 * Keeps string values for the share component in one private preferences file, behind a single
 * instance made on first use. The first getInstance call's context picks the file; contexts passed
 * to later calls are ignored.
 */
package com.garreno.sharecomponent;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * 分享组件的持久化存储: values the share client sent back, kept in preferences.
 */
public class ShareValueStorage {
	private static final String PREFERENCES_NAME = "renn_share_component";
	private static ShareValueStorage instance = null;
	private final SharedPreferences preferences;

	private ShareValueStorage(Context context) {
		// The singleton keeps the application context, not whatever activity was passed in.
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized ShareValueStorage getInstance(Context context) {
		if (instance == null) {
			instance = new ShareValueStorage(context);
		}
		return instance;
	}

	public String getValue(String key) {
		return preferences.getString(key, null);
	}

	public void putValue(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
