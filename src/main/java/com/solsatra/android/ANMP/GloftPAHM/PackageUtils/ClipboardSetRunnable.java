/*
 * Puts the text given at construction on the system clipboard through the clipboard service of
 * LogoViewPlugin.activity. Unlike ClipboardCopyRunnable, it carries its own text instead of
 * reading shared state, and it ignores exceptions.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

final class ClipboardSetRunnable implements Runnable
{

	final String text;

	ClipboardSetRunnable(String text)
	{
		this.text = text;
	}

	@Override
	public void run()
	{
		try
		{
			ClipboardManager c = (ClipboardManager) LogoViewPlugin.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			c.setPrimaryClip(ClipData.newPlainText("text label", text));
		}
		catch(Exception e)
		{
			
		}
	}
	
}
