/*
 * Robolectric tests of the plug-ins: Wi-Fi scanner status and JSON results, the virtual keyboard
 * hiding on pause, location updates and the choice between network and GPS fixes, and URL pinging.
 * The plug-ins report to native code through messages logged under the JNIBridge tag. calls()
 * waits for the scan executor, joins those messages with '|' and clears the log. setUp resets the
 * plug-ins' static state and tearDown disables the scanner, because all tests share one process.
 */
package com.solsatra.android.ANMP.GloftPAHM.PackageUtils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import com.solsatra.android.ANMP.GloftPAHM.GLUtils.VirtualKeyboard;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity act;
	private ShadowWifiManager wifi;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// Clears the static registration flag and pending scan so that this test's onResume starts
		// from nothing.
		ReflectionHelpers.setStaticField(WifiInfoPlugin.class, "receiverRegistered", false);
		ReflectionHelpers.setStaticField(WifiInfoPlugin.class, "scanFuture", null);
		WifiInfoPlugin.scannerEnabled = false;
		WifiInfoPlugin.wifiManager = null;
		new PermissionPlugin().init(act, null);
		WifiInfoPlugin p = new WifiInfoPlugin();
		p.init(act, null);
		p.onResume();
		// The connected network the shadow reports; WifiInfo keeps the SSID in quotes, and the
		// expected JSON shows them.
		wifi = shadowOf((WifiManager) act.getSystemService(Context.WIFI_SERVICE));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		wifi.setConnectionInfo(info);
	}

	@After
	public void tearDown() {
		WifiInfoPlugin.DisableWifiScanner();
	}

	private static void drain() throws Exception {
		// Submits an empty task to the plug-in's scan executor and waits up to five seconds, as a
		// barrier behind the work queued before it.
		WifiInfoPlugin.scanExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
	}

	private static String calls() throws Exception {
		drain();
		String s = "";
		// Messages are joined in log order; an empty log gives the empty string.
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("JNIBridge")) s += (s.isEmpty() ? "" : "|") + i.msg;
		ShadowLog.clear();
		return s;
	}

	private String scan(boolean wifiOn, String... granted) throws Exception {
		ShadowLog.clear();
		// Both location permissions are denied first, then only the ones passed in are granted, so
		// each call starts from a known set.
		shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
		shadowOf(app).grantPermissions(granted);
		((WifiManager) act.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiOn);
		// Enabling queues work on the executor; draining it before the broadcast lets the scanner
		// settle its status and receiver first.
		WifiInfoPlugin.EnableWifiScanner();
		drain();
		ScanResult r = new ScanResult();
		r.SSID = "cafe";
		r.BSSID = "66:77:88:99:aa:bb";
		r.venueName = "";
		wifi.setScanResults(Arrays.asList(r));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// Runs the broadcast receiver on the main looper so its report is logged before calls()
		// reads it.
		ShadowLooper.idleMainLooper();
		return calls();
	}

	@Test
	public void wifiScannerReportsConnectedAndAvailable() throws Exception {
		String msg = scan(true, ACCESS_FINE_LOCATION);
		// Status 0 reports both networks. The connected SSID keeps WifiInfo's quotes, while the
		// scan result's SSID is reported as set.
		assertEquals("SetWifiScannerResult 0 {\"connected_wifi\":{\"SSID\":\"\\\"home\\\"\",\"BSSID\":\"00:11:22:33:44:55\"},"
				+ "\"available_wifis\":[{\"SSID\":\"cafe\",\"BSSID\":\"66:77:88:99:aa:bb\"}]}", msg);
		assertEquals(0, WifiInfoPlugin.GetWifiScannerStatus());
		WifiInfoPlugin.DisableWifiScanner();
		// After disabling, the status is -1, and a later scan broadcast still logs a report, with
		// -1 and an empty object.
		assertEquals(-1, WifiInfoPlugin.GetWifiScannerStatus());
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals("SetWifiScannerResult -1 {}", calls());
	}

	@Test
	public void wifiScannerStatusBranches() throws Exception {
		// Wi-Fi off outranks denied location; neither registers the receiver
		assertEquals("SetWifiScannerResult 2 {}", scan(false));
		assertEquals(2, WifiInfoPlugin.GetWifiScannerStatus());
		WifiInfoPlugin.DisableWifiScanner();
		// Wi-Fi is on but no location permission is granted: the status is 1 and only the
		// connected network is reported.
		assertEquals("SetWifiScannerResult 1 {\"connected_wifi\":{\"SSID\":\"\\\"home\\\"\",\"BSSID\":\"00:11:22:33:44:55\"}}",
				scan(true));
		assertEquals(1, WifiInfoPlugin.GetWifiScannerStatus());
		WifiInfoPlugin.DisableWifiScanner();
		// Coarse location alone is enough for status 0.
		assertTrue(scan(true, ACCESS_COARSE_LOCATION).startsWith("SetWifiScannerResult 0 {\"connected_wifi\""));
	}

	@Test
	public void virtualKeyboardAddedAndHiddenOnPause() {
		FrameLayout layout = new FrameLayout(act);
		VirtualKeyboardPlugin p = new VirtualKeyboardPlugin();
		// init adds the keyboard as the layout's first child, which the next line casts back.
		p.init(act, layout);
		((VirtualKeyboard) layout.getChildAt(0)).setVisibility(View.VISIBLE);
		assertTrue(VirtualKeyboard.isKeyboardVisible());
		p.onPause();
		assertFalse(VirtualKeyboard.isKeyboardVisible());
	}

	private static Location fix(String provider, long time, float accuracy) {
		Location l = new Location(provider);
		l.setLatitude(1.5);
		l.setLongitude(-2.5);
		l.setAccuracy(accuracy);
		l.setTime(time);
		return l;
	}

	private static String loc(Runnable event) throws Exception {
		// The fields are preset to non-zero values so each expected message shows what the event
		// resets. In the test below, AVAILABLE keeps latitude 9 and age "9", while the other
		// events send zeros.
		LocationPlugin.locationStatus = 5;
		LocationPlugin.latitude = 9;
		LocationPlugin.locationAge = "9";
		event.run();
		return calls();
	}

	@Test
	public void locationFixReachesNative() throws Exception {
		LocationPlugin.locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		long now = System.currentTimeMillis();
		// The fix is 1.5 s old, so the last field, its age in ms, must fall between 1500 and
		// 60000; the margin allows for run time.
		String msg = loc(() -> new LocationUpdateListener().onLocationChanged(fix("network", now - 1500, 20f)));
		assertTrue(msg, msg.startsWith("SetUserLocation 0 1.5 -2.5 20.0 "));
		long age = Long.parseLong(msg.substring(msg.lastIndexOf(' ') + 1));
		assertTrue(msg, age >= 1500 && age < 60000);
	}

	@Test
	public void locationStatusBranches() throws Exception {
		LocationUpdateListener l = new LocationUpdateListener();
		// A null fix gives status 0, a disabled provider gives 1 and OUT_OF_SERVICE gives 2, each
		// with zeroed values and an empty age.
		assertEquals("SetUserLocation 0 0.0 0.0 0.0 ", loc(() -> l.onLocationChanged((Location) null)));
		assertEquals("SetUserLocation 1 0.0 0.0 0.0 ", loc(() -> l.onProviderDisabled("network")));
		assertEquals("SetUserLocation 2 0.0 0.0 0.0 ",
				loc(() -> l.onStatusChanged("network", LocationProvider.OUT_OF_SERVICE, null)));
		assertEquals("SetUserLocation 0 9.0 0.0 0.0 9",
				loc(() -> l.onStatusChanged("network", LocationProvider.AVAILABLE, null)));
	}

	@Test
	public void adjustLocationPrefersRecentMoreAccurateGps() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		LocationPlugin.locationManager = lm;
		Location net = fix("network", 1000, 50f);
		// The network fix has time 1000 and accuracy 50. Case 0, a GPS fix at the same time with
		// accuracy 10, is taken. Case 1, one ms older, loses. Case 2, newer but with the same
		// accuracy of 50, also loses.
		Location[] gps = {fix("gps", 1000, 10f), fix("gps", 999, 10f), fix("gps", 2000, 50f)};
		boolean[] taken = {true, false, false};
		for (int i = 0; i < gps.length; i++) {
			shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps[i]);
			assertSame("case " + i, taken[i] ? gps[i] : net, LocationPlugin.adjustLocation(net));
		}
	}

	@Test
	public void pingCountsAnsweredUrls() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.start();
		int closed;
		// Binding port 0 and closing the socket at once yields a loopback port with nothing
		// listening, so the second URL cannot connect.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		try {
			int n = new PingUrlsTask().pingUrls("http://127.0.0.1:" + server.getAddress().getPort() + "/missing",
					"http://127.0.0.1:" + closed + "/");
			// The /missing path is answered with a 404 yet counts as answered; the closed port
			// does not, so the count is 1.
			assertEquals(1, n);
		} finally {
			server.stop(0);
		}
	}
}
