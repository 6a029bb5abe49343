/*
 * Removes GameActivity's logo layout from its parent when the timer ends and clears logoShowing;
 * ticks do nothing.
 */
package com.solsatra.android.ANMP.GloftPAHM;

import android.os.CountDownTimer;
import android.view.ViewGroup;

/**
 * Takes the logo down when its time is up.
 */
final class LogoCountdownTimer extends CountDownTimer
{
	LogoCountdownTimer(long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
	}

	@Override
	public void onFinish()
	{
		ViewGroup parent = (ViewGroup) GameActivity.logoLayout.getParent();
		// The parent is null when the logo was already taken off, so removal is skipped.
		if (parent != null)
			parent.removeView(GameActivity.logoLayout);
		GameActivity.logoShowing = false;
	}
}
