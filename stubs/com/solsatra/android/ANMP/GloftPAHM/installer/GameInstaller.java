package com.solsatra.android.ANMP.GloftPAHM.installer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the installer that downloads the game's data from the maker's content server, which
 * can't be had here: it downloads nothing, records the app's data folder under "SDFolder" in its
 * preferences and answers 1, as a finished install does.
 */
public class GameInstaller extends Activity {
	public static boolean sbStarted = false;
	public static String mPreferencesName = "GameInstallerPrefs";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sbStarted = true;
		String folder = getExternalFilesDir(null).getAbsolutePath();
		getSharedPreferences(mPreferencesName, 0).edit().putString("SDFolder", folder).apply();
		Log.i("GameInstaller", "SDFolder " + folder);
		setResult(1);
		finish();
	}
}
