package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftPAHM.PackageUtils.plugin.PluginInterface;

/**
 * Tells which permissions the game holds; its dialogs run on the activity given to init.
 */
public class PermissionPlugin implements PluginInterface
{
    static Activity activity = null;

    /**
     * Fine or coarse location is enough.
     */
    public static boolean isLocationPermissionEnabled()
    {
        return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void init(Activity act, ViewGroup layout)
    {
        activity = act;
    }
}
