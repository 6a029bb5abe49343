/*
 * Runs a periodic Wi-Fi scanner whose results go to native code through
 * JNIBridge.SetWifiScannerResult as a status code plus a JSON string. EnableWifiScanner schedules
 * WifiScanRunnable on a single-thread executor. That task refreshes the status and, when allowed,
 * starts a scan; the scan broadcast reaches WifiScanReceiver, which queues WifiScanResultRunnable
 * on the same executor to build the JSON with the two Append methods. Resume and pause gate the
 * task, and start and stop register or unregister the receiver. init must run first, because the
 * stored activity supplies the system service and the receiver calls.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftPAHM.PackageUtils.plugin.PluginInterface;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiInfoPlugin implements PluginInterface
{
	private static Activity activity = null;
	static WifiManager wifiManager = null;
	private static WifiScanReceiver scanReceiver = null;
	/**
	 * One thread runs both the periodic scan task and each result task, so the two never overlap.
	 */
	static ScheduledExecutorService scanExecutor = Executors.newSingleThreadScheduledExecutor();
	private static ScheduledFuture scanFuture = null;
	private static long scanIntervalSeconds = 60;
	/**
	 * -1 scanner off, 0 ready, 1 location permission denied, 2 Wi-Fi disabled, 3 manager
	 * unavailable or error.
	 */
	static  int scannerStatus = -1;
	static volatile boolean scannerEnabled = false;
	/**
	 * Starts paused, so nothing is scanned until onResume, even after EnableWifiScanner.
	 */
	static volatile boolean scanPaused = true;
	private static volatile boolean receiverRegistered = false;

	/**
	 * Current connected Wifi info.
	 */
	public static void AppendCurrentWifiInfo(JSONObject results, WifiInfo info)
	{
		try
        {
			JSONObject connectedWifi = new JSONObject();
            boolean valid = false;
            
            // An empty SSID or BSSID is skipped, and if both are empty no "connected_wifi" key is
            // added. A null info or SSID throws and is swallowed, leaving results unchanged.
            String ssid = info.getSSID();
            if (!ssid.isEmpty())
            {
            	connectedWifi.put("SSID", ssid);
            	valid = true;
            }
            String bssid = info.getBSSID();
            if (!bssid.isEmpty())
            {
            	connectedWifi.put("BSSID", bssid);
            	valid = true;
            }
            
            if (valid)
            {
            	results.put("connected_wifi", connectedWifi);
            }
		}
		catch(Exception e)
		{
		}
    }
	
	public static void AppendScannedWifiInfo(JSONObject results, List<ScanResult> scanResults)
    {
		try
        {
			JSONArray availableWifis = new JSONArray();
			boolean hasWifis = false;
	        // A network is kept if its SSID, BSSID or venue name (API 23 and up) is non-empty; for
	        // example, an entry with only a BSSID becomes {"BSSID": ...}. The array is added only
	        // after the loop, so an exception midway drops every entry.
	        for (ScanResult wifi : scanResults)
	        {
	        	JSONObject wifiInfo = new JSONObject();
	        	boolean valid = false;
	            
	            String ssid = wifi.SSID;
	            if (!ssid.isEmpty())
	            {
	            	wifiInfo.put("SSID", ssid);
	            	valid = true;
	            }
	            
	            String bssid = wifi.BSSID;
	            if (!bssid.isEmpty())
	            {
	            	wifiInfo.put("BSSID", bssid);
	            	valid = true;
	            }
	            
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	            {
	            	String venueName = wifi.venueName.toString();
	            	if (!venueName.isEmpty())
	            	{
	            		wifiInfo.put("Venue", venueName);
	            		valid = true;
	            	}
	            }
	            
	            if (valid)
	            {
	            	hasWifis = true;
	            	availableWifis.put(wifiInfo);
	            }
	        }
			
			if (hasWifis)
			{
				results.accumulate("available_wifis", availableWifis);
			}
		}
		catch(Exception e)
		{
		}
    }
	
	/**
	 * Disable Wifi scanner
	 */
	public static void DisableWifiScanner()
	{
		// Cancelling with interrupt stops future runs and may interrupt a run in progress.
		if (scanFuture != null)
		{
			scanFuture.cancel(true);
			scanFuture = null;
		}

		// This must run while scannerEnabled is still true, because unregisterScanReceiver only
		// acts when it is; clearing the flag first would leave the receiver registered.
		unregisterScanReceiver();
		
		scannerEnabled = false;
		scannerStatus = -1;
		// Tells native code the scanner is off, with an empty JSON object.
		JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
	}

	/**
	 * Start Wifi scanner
	 */
	public static void EnableWifiScanner()
	{
		scannerEnabled = true;
		
		// Repeated calls keep the single schedule. The first run has zero delay, and the task
		// repeats every scanIntervalSeconds, 60 by default.
		if (scanFuture == null)
		{
			scanFuture = scanExecutor.scheduleAtFixedRate(scanTask, 0, scanIntervalSeconds, TimeUnit.SECONDS);
		}
	}

	/**
	 * Get current Wifi scanner status
	 */
	static public int GetWifiScannerStatus()
	{
		return scannerStatus;
	}

	/**
	 * Checks the manager, then the Wi-Fi state, then location permission, and the first failure
	 * decides the code; for example, Wi-Fi off together with permission denied gives 2.
	 */
	static void refreshScannerStatus()
	{
		if (!scannerEnabled)
		{
			scannerStatus = -1;
		}
		else
		{
			try
			{
				if (wifiManager == null)
				{
					// The manager is fetched once from the activity and reused; a null activity
					// throws here and yields status 3.
					wifiManager = (WifiManager) (activity.getSystemService(Context.WIFI_SERVICE));
				}

				if (wifiManager == null)
				{
					// Wifi manager not available
					scannerStatus = 3;
				}
				else if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
				{
					// Wifi is disabled
					scannerStatus = 2;
				} 
				else if (!PermissionPlugin.isLocationPermissionEnabled())
				{
					// location permission is denied
					scannerStatus = 1;
				}
				else
				{
					// OK
					if (!receiverRegistered)
					{
						// A new receiver is created only while none is registered, and is then
						// registered for scan-result broadcasts.
						scanReceiver = new WifiScanReceiver();
						registerScanReceiver();
					}
					scannerStatus = 0;
				}
			}
			catch(Exception e)
			{
				scannerStatus = 3;
			}
		}
	}

	private static void registerScanReceiver()
	{
		// Registers at most once. onStart also calls this, but it only succeeds after
		// refreshScannerStatus has set the manager and created a receiver.
		if (scannerEnabled && wifiManager != null && scanReceiver != null && !receiverRegistered)
		{
			activity.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			receiverRegistered = true;
		}
	}

	private static void unregisterScanReceiver()
	{
		// Unregisters only while the scanner is enabled, and clears the flag so a later refresh or
		// onStart can register again.
		if (scannerEnabled && receiverRegistered && wifiManager != null && scanReceiver != null)
		{
			if (receiverRegistered)
			{
				activity.unregisterReceiver(scanReceiver);
				receiverRegistered = false;
			}
		}
	}

	/**
	 * Periodically calls for Wifi scan
	 */
	private static final Runnable scanTask = new WifiScanRunnable();

	/* PluginInterface methods */
	@Override
	public void onStart()
	{
		registerScanReceiver();
	}

	@Override
	public void onStop()
	{
		unregisterScanReceiver();
	}

	@Override
	public void onResume()
	{
		// Resume and pause only gate the periodic task; the schedule keeps running, and each run
		// does nothing while paused.
		scanPaused = false;
	}

	@Override
	public void onPause()
	{
		scanPaused = true;
	}

	@Override
	public void init(final Activity act, final ViewGroup c)
	{
		activity = act;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
