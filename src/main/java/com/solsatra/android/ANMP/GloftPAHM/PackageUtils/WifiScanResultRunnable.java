/*
 * Reads the current connection and the latest scan results from WifiInfoPlugin.wifiManager, merges
 * them into one JSON object and sends it to native code with the current scanner status. It relies
 * on refreshScannerStatus having set wifiManager before the receiver was registered.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

import org.json.JSONObject;

class WifiScanResultRunnable implements Runnable
{
	final WifiScanReceiver receiver;

	WifiScanResultRunnable(WifiScanReceiver rcvr)
	{
		super();
		receiver = rcvr;
	}

	@Override
	public void run()
	{
		WifiInfo info = WifiInfoPlugin.wifiManager.getConnectionInfo();
		List<ScanResult> scanResults = WifiInfoPlugin.wifiManager.getScanResults();
		
		JSONObject results = new JSONObject();
		if (results != null)
		{
			// A result looks like
			// {"connected_wifi":{"SSID":...,"BSSID":...},"available_wifis":[...]}, with either key
			// left out when it has no valid entries.
			WifiInfoPlugin.AppendCurrentWifiInfo(results, info);
			WifiInfoPlugin.AppendScannedWifiInfo(results, scanResults);
			JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, results.toString());
		}
		else
		{
			WifiInfoPlugin.scannerStatus = 3;
			JNIBridge.SetWifiScannerResult(WifiInfoPlugin.scannerStatus, "{}");
		}
	}
}
