/*
 * Builds and shows an alert with one OK button on LogoViewPlugin.activity, and that button
 * finishes the activity. If building or showing the dialog throws, the exception is swallowed and
 * nothing is shown.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.app.AlertDialog;

final class AlertDialogRunnable implements Runnable
{
    final String message;

    AlertDialogRunnable(String msg)
    {
        super();
        message = msg;
    }

    @Override
	public void run()
    {
        try {
            AlertDialog d = new AlertDialog.Builder(LogoViewPlugin.activity).create();
            d.setMessage(message);
            // Touches outside the dialog do not dismiss it, so the message stays up until OK or
            // another dismissal.
            d.setCanceledOnTouchOutside(false);
            d.setButton("OK", new AlertOkClickListener(this));

            d.show();
        }
        catch(Exception e)
        {
        }
    }
}
