/*
 * Holds fixed label strings in a nested Label class: network type names, Wi-Fi on and off states,
 * and before-install and after-install phases, plus two entries set to null.
 */
package com.solsatra.android.ANMP.GloftPAHM.utils;

/**
 * @brief Constants used by Google Analytics
 */
public final class GoogleAnalyticsConstants
{
	/**
	 * @brief Labels
	 */
	public static final class Label
	{
		public static final String WIFI       = "Wifi";
		public static final String MOBILE_3G  = "3G";
		public static final String WIFI_ON   = "Wifi On";
		public static final String WIFI_OFF   = "Wifi Off";
		public static final String BEFORE_INSTALL   = "Before Install";
		public static final String AFTER_INSTALL   = "After Install";
		public static final String reserved1 = null;
		public static final String reserved2 = null;

	}
}
