/*
 * On each scan-results broadcast, queues the same WifiScanResultRunnable instance on
 * WifiInfoPlugin.scanExecutor, so the results are read off the thread that delivered the
 * broadcast.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiScanReceiver extends BroadcastReceiver {
	final Runnable resultTask = new WifiScanResultRunnable(this);
	
	@Override
	public void onReceive(Context c, Intent intent)
	{
		WifiInfoPlugin.scanExecutor.submit(resultTask);
	}	
}
