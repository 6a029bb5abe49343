package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.net.wifi.WifiInfo;

import org.json.JSONObject;

/**
 * Periodic task on scanExecutor. It does nothing while the scanner is disabled or paused.
 */
final class WifiScanRunnable implements Runnable
{
	@Override
	public void run()
	{
		if (WifiInfoPlugin.scannerEnabled && !WifiInfoPlugin.scanPaused)
		{
			// Refreshes first so the status sent below reflects the current Wi-Fi and permission
			// state.
			WifiInfoPlugin.refreshScannerStatus();
			
			// Sending any status to the game
			if (2 == WifiInfoPlugin.scannerStatus || 3 == WifiInfoPlugin.scannerStatus) // Wifi disabled or cannot be used
			{
				JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, "{}");
			}
			else
			{
				// Here the status is 0 or 1. With permission, results arrive later through
				// WifiScanReceiver. Without it, only the connected network is reported.
				if (PermissionPlugin.isLocationPermissionEnabled())
				{
					// Scanning in order to get SCAN_RESULTS_AVAILABLE_ACTION broadcast
					WifiInfoPlugin.wifiManager.startScan();
				}
				else
				{
					// Missing location permission. Don't scan; just get current info
					WifiInfo info = WifiInfoPlugin.wifiManager.getConnectionInfo();

					JSONObject results = new JSONObject();
					if (results != null)
					{
						WifiInfoPlugin.AppendCurrentWifiInfo(results, info);
						JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, results.toString());
					}
					else
					{
						WifiInfoPlugin.scannerStatus = 3;
						JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, "{}");
					}
				}
			}
		}
	}
}
