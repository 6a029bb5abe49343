/*
 * Loads the native library named in GameActivity.pendingLibrary through the activity; the name is
 * read when the runnable runs, not when it is posted.
 */
package com.solsatra.android.ANMP.GloftPAHM;

/**
 * Loads the library named by GameActivity.pendingLibrary.
 */
final class PendingValueRunnable implements Runnable
{
	final GameActivity activity;

	PendingValueRunnable(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.loadNativeLibrary(GameActivity.pendingLibrary);
	}
}
