/*
 * Removes GameActivity's progress bar from the overlay layout and clears progressShown; the flag
 * check makes a second hide do nothing.
 */
package com.solsatra.android.ANMP.GloftPAHM;

/**
 * Takes the progress indicator away again.
 */
final class ProgressHideRunnable implements Runnable
{
	final GameActivity activity;

	ProgressHideRunnable(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (GameActivity.progressShown)
		{
			GameActivity.overlayLayout.removeView(GameActivity.progressBar);
			GameActivity.progressShown = false;
		}
	}
}
