package com.solsatra.gameoptions;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the maker's game options service, which can't be had here: it logs each call
 * under its class name.
 */
public class GameOptions {
	public static void onCreate(Activity activity) {
		Log.i("GameOptions", "onCreate " + activity);
	}

	public static void onResume() {
		Log.i("GameOptions", "onResume");
	}

	public static void onPause() {
		Log.i("GameOptions", "onPause");
	}

	public static void ExitGame() {
		Log.i("GameOptions", "ExitGame");
	}
}
