/*
 * Forwards location events to native code through JNIBridge.SetUserLocation. Each callback first
 * updates the shared LocationPlugin fields (status, latitude, longitude, accuracy, age) and then
 * sends all of them, so the caller always gets the snapshot just stored. Status 0 means a fix or
 * provider is usable, 1 means the provider was disabled, and 2 means it is out of service or
 * temporarily unavailable; in each of those failure cases the values are reset first.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener
{		
		@Override
		public void onLocationChanged(final Location location)
		{
			Location loc;
			LocationPlugin.locationStatus = 0;
			
			if (location != null)
			{
				// Readings pass through LocationPlugin.adjustLocation before they are stored, and
				// the age uses the adjusted fix's time.
				loc = LocationPlugin.adjustLocation(location);	
				
				LocationPlugin.latitude = loc.getLatitude();
				LocationPlugin.longitude = loc.getLongitude();
				LocationPlugin.accuracy = loc.getAccuracy();						      // in meters
				// The age is the milliseconds since the fix was taken, sent as a string; for
				// example, a fix stamped 1500 ms ago gives "1500".
				LocationPlugin.locationAge = String.valueOf(System.currentTimeMillis() - loc.getTime()); // milliseconds
			}
			else {
				LocationPlugin.resetLocationValues();
			}
			
			JNIBridge.SetUserLocation(LocationPlugin.locationStatus, LocationPlugin.latitude, LocationPlugin.longitude, LocationPlugin.accuracy, LocationPlugin.locationAge);
		}
		
		@Override
		public void onProviderDisabled(String provider)
		{
			// provider disabled
			LocationPlugin.locationStatus = 1;
			LocationPlugin.resetLocationValues();
			JNIBridge.SetUserLocation(LocationPlugin.locationStatus, LocationPlugin.latitude, LocationPlugin.longitude, LocationPlugin.accuracy, LocationPlugin.locationAge);
		}
		
		@Override
		public void onProviderEnabled(String provider)
		{
			LocationPlugin.locationStatus = 0;

			// On re-enable it reports the last network-provider fix at once rather than waiting
			// for a new update, whichever provider was enabled.
			Location loc = LocationPlugin.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			
			if (loc != null)
			{
				loc = LocationPlugin.adjustLocation(loc);
				
				LocationPlugin.latitude = loc.getLatitude();
				LocationPlugin.longitude = loc.getLongitude();
				LocationPlugin.accuracy = loc.getAccuracy();					  		 // in meters
				LocationPlugin.locationAge = String.valueOf(System.currentTimeMillis() - loc.getTime()); // milliseconds
			}
			else
			{
				LocationPlugin.resetLocationValues();
			}
			
			JNIBridge.SetUserLocation(LocationPlugin.locationStatus, LocationPlugin.latitude, LocationPlugin.longitude, LocationPlugin.accuracy, LocationPlugin.locationAge);
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
			// Any other status, such as AVAILABLE, sets status 0 and keeps the stored coordinates
			// as they are.
			if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE)
			{
				// provider not available
				LocationPlugin.locationStatus       = 2;
				LocationPlugin.resetLocationValues();
			}
			
			else
			{
				LocationPlugin.locationStatus = 0;
			}
			
			JNIBridge.SetUserLocation(LocationPlugin.locationStatus, LocationPlugin.latitude, LocationPlugin.longitude, LocationPlugin.accuracy, LocationPlugin.locationAge);
		}		
}
