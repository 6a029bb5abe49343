/*
 * Defers a call to LocationPlugin.initUserLocation until this runnable is run.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

final class LocationInitRunnable implements Runnable
{
	@Override
	public void run()
	{
		LocationPlugin.initUserLocation();
	}
}
