/*
 * Runs the runnable given at construction when a dialog is cancelled, so the creator decides the
 * cancel action. The stored PermissionActivity is not used here.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.content.DialogInterface;

class PermissionCancelListener implements DialogInterface.OnCancelListener
{
    final PermissionActivity activity;
    final Runnable cancelRunnable;

    PermissionCancelListener(PermissionActivity activity, Runnable cancelRunnable)
    {
        this.activity = activity;
        this.cancelRunnable = cancelRunnable;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        cancelRunnable.run();
    }
}
