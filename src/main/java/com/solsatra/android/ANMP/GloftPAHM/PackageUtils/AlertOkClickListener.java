/*
 * Handles the OK button of the alert from AlertDialogRunnable by finishing
 * LogoViewPlugin.activity; it does not read the stored runnable or the click arguments.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.content.DialogInterface;

class AlertOkClickListener implements DialogInterface.OnClickListener
{
    final AlertDialogRunnable alertRunnable;

    AlertOkClickListener(AlertDialogRunnable alertRunnable)
    {
        super();
        this.alertRunnable  = alertRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        LogoViewPlugin.activity.finish(); // close the activity
    }
}
