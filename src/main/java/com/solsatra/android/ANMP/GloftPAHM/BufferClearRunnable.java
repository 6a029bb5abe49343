package com.solsatra.android.ANMP.GloftPAHM;

/**
 * Hands focus back to the view that had it before the keyboard opened, so the fake edit field's
 * onFocusChange closes the keyboard, drops the buffer and tells the engine.
 */
class BufferClearRunnable implements Runnable
{
	final FakeEditText target;

	BufferClearRunnable(FakeEditText target)
	{
		this.target = target;
	}

	@Override
	public void run()
	{
		target.targetView.requestFocus();
	}
}
