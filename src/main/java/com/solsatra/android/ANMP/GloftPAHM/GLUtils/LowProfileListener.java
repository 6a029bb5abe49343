package com.solsatra.android.ANMP.GloftPAHM.GLUtils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Keeps the game immersive: the system bars hidden. When they come back, or a key that brings them
 * is pressed, they are hidden again after a short delay.
 */
public final class LowProfileListener implements View.OnSystemUiVisibilityChangeListener, Runnable
{
	static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	static final long DELAY_MS = 2000;

	private final Activity activity;

	private LowProfileListener(Activity activity)
	{
		this.activity = activity;
	}

	public static void makeActivityImmersive(Activity activity)
	{
		activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
	}

	public static void registerListener(Activity activity)
	{
		activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new LowProfileListener(activity));
	}

	public static void unRegisterListener(Activity activity)
	{
		activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
	}

	public static void launchPostponedEvent(Activity activity)
	{
		activity.getWindow().getDecorView().postDelayed(new LowProfileListener(activity), DELAY_MS);
	}

	/**
	 * The volume keys bring the system bars with their panel.
	 */
	public static void onKeyDown(Activity activity, int keyCode)
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			launchPostponedEvent(activity);
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility)
	{
		if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
			launchPostponedEvent(activity);
	}

	@Override
	public void run()
	{
		makeActivityImmersive(activity);
	}
}
