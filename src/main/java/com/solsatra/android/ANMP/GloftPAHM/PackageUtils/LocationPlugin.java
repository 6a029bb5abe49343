package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftPAHM.PackageUtils.plugin.PluginInterface;

/**
 * The user's location for the native side. Status codes: 0 ok, 1 provider disabled, 2 provider
 * not available.
 */
public class LocationPlugin implements PluginInterface
{
    private static Activity activity = null;
    static LocationManager locationManager = null;
    static int locationStatus = 0;
    static double latitude = 0;
    static double longitude = 0;
    static float accuracy = 0;
    static String locationAge = "";

    /**
     * Updates come from the network provider, at most once a minute.
     */
    static void initUserLocation()
    {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, new LocationUpdateListener());
    }

    static void resetLocationValues()
    {
        latitude = 0;
        longitude = 0;
        accuracy = 0;
        locationAge = "";
    }

    /**
     * The last GPS fix is taken instead when it is at least as recent and more accurate.
     */
    static Location adjustLocation(Location location)
    {
        Location gps = locationManager == null ? null : locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (gps != null && gps.getTime() >= location.getTime() && gps.getAccuracy() < location.getAccuracy())
            return gps;
        return location;
    }

    @Override
    public void init(Activity act, ViewGroup layout)
    {
        activity = act;
    }
}
