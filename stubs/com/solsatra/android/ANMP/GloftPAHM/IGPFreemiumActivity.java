package com.solsatra.android.ANMP.GloftPAHM;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the maker's cross-promotion screen, which can't be had here: it logs what it was
 * asked to show and returns at once.
 */
public class IGPFreemiumActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("IGPFreemiumActivity", "language " + getIntent().getIntExtra("language", 0) + " gamecode "
				+ getIntent().getStringExtra("gamecode"));
		finish();
	}
}
