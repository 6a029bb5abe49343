package com.solsatra.android.ANMP.GloftPAHM.GLUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The game's keyboard view on the overlay, hidden until shown; the last one made is the one the
 * static calls see.
 */
public class VirtualKeyboard extends View
{
	private static VirtualKeyboard current = null;

	public VirtualKeyboard(Context context)
	{
		super(context);
		setVisibility(View.GONE);
		current = this;
	}

	public VirtualKeyboard(Activity activity, ViewGroup layout)
	{
		this(activity);
		layout.addView(this);
	}

	public static boolean isKeyboardVisible()
	{
		return current != null && current.getVisibility() == View.VISIBLE;
	}

	public static void HideKeyboard()
	{
		if (current != null)
			current.setVisibility(View.GONE);
	}
}
