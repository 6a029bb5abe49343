/*
 * Toasts GameActivity.pendingMessage on the activity for a long duration; the static is read when
 * the runnable runs, not when it is made.
 */
package com.solsatra.android.ANMP.GloftPAHM;

import android.widget.Toast;

/**
 * Shows GameActivity.pendingMessage to the player.
 */
final class PendingMessageRunnable implements Runnable
{
	final GameActivity activity;

	PendingMessageRunnable(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		Toast.makeText(activity, GameActivity.pendingMessage, Toast.LENGTH_LONG).show();
	}
}
