/*
 * Asks the given activity for the single permission named by the "permissionType" extra. The
 * result comes back tagged with request code 701.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.os.Bundle;

class PermissionRequestRunnable implements Runnable
{
    final PermissionActivity activity;
    final Bundle extras;

    PermissionRequestRunnable(PermissionActivity activity, Bundle extras)
    {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void run()
    {
        // launch permission request
        activity.requestPermissions(new String[]{extras.getString("permissionType")}, 701);
    }
}
