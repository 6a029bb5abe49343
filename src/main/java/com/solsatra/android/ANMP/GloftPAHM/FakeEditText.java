/*
 * A zero-sized, focusable text field stands in for a native text input: while it has focus the
 * soft keyboard is shown, and every character typed or deleted through it is sent to the native
 * library as a key event while a string buffer mirrors the text. ShowKeyboard must come first,
 * because it sets the buffer, target view and handler that the other methods use, then posts a
 * runnable to that handler. Losing focus hides the keyboard, drops the buffer and notifies the
 * native side that the keyboard closed.
 */
package com.solsatra.android.ANMP.GloftPAHM;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solsatra.glf.GL2JNILib;

public class FakeEditText extends EditText implements View.OnFocusChangeListener
{
	/**
	 * Mirror of the edited text. startText replaces it with a new buffer, and it is set to null
	 * when focus is lost, so it is null before the first ShowKeyboard and after the keyboard
	 * closes.
	 */
	public StringBuffer textBuffer = null;
	View targetView = null;
	Handler handler = null;
	Context context = null;

	public FakeEditText(Context context)
	{
		super(context);
	    // Zero width and height keep the field from taking visible space while it can still take
	    // focus and receive input.
	    this.setWidth(0);
	    this.setHeight(0);
	    this.setMaxHeight(0);
	    this.setMaxWidth(0);
	    this.setEnabled(true);
	    this.setFocusable(true);
	    this.setFocusableInTouchMode(true);
	    this.context = context;
	    this.setOnFocusChangeListener(this);

	}

	private FakeEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private FakeEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public static void ShowKeyboard(FakeEditText target, Handler handler, View targetView, String startValue)
	{
		// The buffer, target view and handler are set before anything is posted, so the posted
		// runnable and later calls find them in place; handler must not be null.
		target.startText(startValue);
		target.targetView = targetView;
		target.handler = handler;
		handler.post(new KeyboardShowRunnable(target));
	}

	//Removes the last characters from the buffer and sends one key event per removed character
	void deleteChars(int number)
	{
		// On an empty buffer nothing happens. Otherwise every removed character sends one key-up
		// with the same fixed code: for buffer "abc" and number 2, "a" remains and two events are
		// sent.
		int currentSize = textBuffer.length();
		if (currentSize > 0)
		{
			textBuffer.delete(currentSize - number, currentSize);
			for (int i=0; i<number;i++)
				GL2JNILib.OnKeyUp(54);		
		}
	}
	void appendChars(CharSequence text)
	{
		// The char value itself is used as the key code, so "hi" sends two events, 'h' then 'i'.
		textBuffer.append(text);
		//Send every appended character as a key event
		int length = text.length();
		for (int i=0; i<length;i++)
			GL2JNILib.OnKeyUp(text.charAt(i));
	}
	public final void scheduleClear()
	{
		// The clear is posted to the handler instead of run here, so it happens after anything
		// already queued there.
		handler.post(new BufferClearRunnable(this));
	}

	public final void startText(String inValue)
	{
		// Any earlier text is discarded; the starting value is not sent to the native side as key
		// events.
		textBuffer = new StringBuffer();
		textBuffer.append(inValue);
	}

	@Override
	public boolean dispatchKeyEventPreIme(final KeyEvent event)
	{
		// Only the release of Back or Enter posts the runnable; presses and other keys are ignored
		// here, and super is still called so normal handling continues.
		if (event.getAction() == KeyEvent.ACTION_UP && (KeyEvent.KEYCODE_BACK == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode()))
		{
			//Back or Enter was released
			handler.post(new KeyDispatchRunnable(this));
		}

		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		// Every connection an input method opens goes through FakeInputConnection, which receives
		// this field twice and a true flag.
		return new FakeInputConnection(this, this, true);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		InputMethodManager im = (InputMethodManager) context.getSystemService (Context.INPUT_METHOD_SERVICE);

		if (hasFocus)
			im.showSoftInput(this, InputMethodManager.SHOW_FORCED);
		else
		{
			// After hiding, getKeyboardText yields null because the buffer is gone.
			im.hideSoftInputFromWindow(this.getWindowToken(), 0);
			textBuffer = null;
			GL2JNILib.OnKeyboardClosed();
		}
	}

}
