package com.solsatra.android.ANMP.GloftPAHM;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * Feeds what the input method commits or deletes into the fake edit field's buffer.
 */
final class FakeInputConnection extends BaseInputConnection
{
	final FakeEditText editText;

	FakeInputConnection(View targetView, FakeEditText editText, boolean fullEditor)
	{
		super(targetView, fullEditor);
		this.editText = editText;
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition)
	{
		editText.appendChars(text);
		return true;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength)
	{
		// the input method may ask for more than the buffer holds
		editText.deleteChars(Math.min(beforeLength, editText.textBuffer.length()));
		return true;
	}
}
