package com.solsatra.android.ANMP.GloftPAHM;

/**
 * Focuses the fake edit field, so its onFocusChange opens the soft keyboard.
 */
final class KeyboardShowRunnable implements Runnable
{
	final FakeEditText target;

	KeyboardShowRunnable(FakeEditText target)
	{
		this.target = target;
	}

	@Override
	public void run()
	{
		target.requestFocus();
	}
}
