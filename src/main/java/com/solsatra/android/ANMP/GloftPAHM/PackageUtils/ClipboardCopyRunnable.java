/*
 * Copies ClipboardPlugin.clipboardText to the system clipboard as a plain-text clip labelled "text
 * label", using ClipboardPlugin.context. Any failure, such as a null context, is caught and
 * ignored.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

final class ClipboardCopyRunnable implements Runnable
{
	
	@Override
	public void run()
	{
		try
		{
			ClipboardManager c = (ClipboardManager) ClipboardPlugin.context.getSystemService(Context.CLIPBOARD_SERVICE);
			c.setPrimaryClip(ClipData.newPlainText("text label", ClipboardPlugin.clipboardText));
		}
		catch(Exception e)
		{
			
		}
	}
	
}
