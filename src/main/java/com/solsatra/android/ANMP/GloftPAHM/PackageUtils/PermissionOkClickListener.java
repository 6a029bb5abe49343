/*
 * Runs the runnable given at construction when any dialog button is clicked, whichever button it
 * is. It does not read the stored PermissionActivity or the click arguments.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.content.DialogInterface;

class PermissionOkClickListener implements DialogInterface.OnClickListener
{
    final PermissionActivity activity;
    final Runnable onClickRunnable;

    PermissionOkClickListener(PermissionActivity activity, Runnable onClickRunnable)
    {
        this.activity = activity;
        this.onClickRunnable = onClickRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        onClickRunnable.run();
    }
}
