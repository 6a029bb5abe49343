/*
 * Puts GameActivity's shared progress bar in the middle of the overlay layout and sets
 * progressShown, which ProgressHideRunnable later clears.
 */
package com.solsatra.android.ANMP.GloftPAHM;

import android.widget.RelativeLayout;

/**
 * Adds the progress indicator, centred, on top of the overlay layout, once.
 */
final class ProgressShowRunnable implements Runnable
{
	final GameActivity activity;
	final boolean allowCancel;

	ProgressShowRunnable(GameActivity activity, boolean allowCancel)
	{
		this.activity = activity;
		this.allowCancel = allowCancel;
	}

	@Override
	public void run()
	{
		// Without this check a second show would add a view that already has a parent, which
		// throws IllegalStateException.
		if (!GameActivity.progressShown)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			GameActivity.overlayLayout.addView(GameActivity.progressBar, params);
			GameActivity.progressShown = true;
		}
	}
}
