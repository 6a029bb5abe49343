/*
 * Each orientation sensor event makes the activity read the display rotation again into its
 * rotation field.
 */
package com.solsatra.glf;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

/**
 * Keeps the activity's rotation current as the device turns.
 */
final class OrientationListener extends OrientationEventListener {
	private final GL2JNIActivity activity;

	OrientationListener(Context context, GL2JNIActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		activity.rotation = windowManager.getDefaultDisplay().getRotation();
	}
}
