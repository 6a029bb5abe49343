package com.solsatra.android.ANMP.GloftPAHM;

/**
 * Back or Enter closes the keyboard the same way a hide request does.
 */
final class KeyDispatchRunnable extends BufferClearRunnable
{
	KeyDispatchRunnable(FakeEditText target)
	{
		super(target);
	}
}
