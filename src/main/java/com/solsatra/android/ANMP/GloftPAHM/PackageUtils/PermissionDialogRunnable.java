/*
 * Builds and shows a dialog on PermissionPlugin.activity with the given title, message and button
 * labels. The negative button only closes the dialog, the positive one opens app settings through
 * AppSettingsClickListener, and key events go to PermissionKeyListener.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.app.AlertDialog;

final class PermissionDialogRunnable implements Runnable
{
    final String title;
    final String message;
    final String negativeText;
    final String positiveText;

    PermissionDialogRunnable(String title, String message, String negativeText, String positiveText)
    {
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
    }

    @Override
    public void run()
    {
        AlertDialog d = new AlertDialog.Builder(PermissionPlugin.activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeText, null)
                .setPositiveButton(positiveText, new AppSettingsClickListener(this))
                .setOnKeyListener(new PermissionKeyListener(this))
                .create();

        // With cancel and outside-touch dismissal off, back no longer cancels the dialog by
        // itself; PermissionKeyListener is what dismisses it on back.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);

        d.show();
    }
}
