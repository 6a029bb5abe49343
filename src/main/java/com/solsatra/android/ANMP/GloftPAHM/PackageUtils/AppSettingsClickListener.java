/*
 * Opens system settings when the positive button of the dialog from PermissionDialogRunnable is
 * pressed. It first asks for the details screen of the package id hard-coded in the URI, and if
 * starting that activity throws, it falls back to the general application settings list.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class AppSettingsClickListener implements DialogInterface.OnClickListener
{
    final PermissionDialogRunnable dialog;

    AppSettingsClickListener(PermissionDialogRunnable dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            Intent in = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            in.setData(Uri.parse("package:com.solsatra.android.ANMP.GloftPAHM"));
            // NEW_TASK makes the settings screen start in its own task rather than on top of the
            // caller's.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PermissionPlugin.activity.startActivity(in);
        }
        catch (Exception e)
        {
            // Fallback used only when the first startActivity throws; an exception here is not
            // caught.
            Intent in = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PermissionPlugin.activity.startActivity(in);
        }
    }
}
