package com.solsatra.android.ANMP.GloftPAHM;

import android.util.Log;

/**
 * Stand-in for the maker's in-game browser and its web pages, which can't be had here: each page
 * asked for is logged under its class name.
 */
public class InGameBrowser {
	private static void show(String page) {
		Log.i("InGameBrowser", page);
	}

	public static void showCustomerCare() {
		show("showCustomerCare");
	}

	public static void showCustomerCareWithBANType(int banType) {
		show("showCustomerCareWithBANType " + banType);
	}

	public static void showPrivacy() {
		show("showPrivacy");
	}

	public static void showTOU() {
		show("showTOU");
	}

	public static void showForum() {
		show("showForum");
	}

	public static void showNews() {
		show("showNews");
	}

	public static void refreshUnreadNewsNumber() {
		show("refreshUnreadNewsNumber");
	}

	public static void showFacebook() {
		show("showFacebook");
	}

	public static void PostFacebookHits() {
		show("PostFacebookHits");
	}

	public static void ShowRateGame() {
		show("ShowRateGame");
	}

	public static void ShowNewVersion() {
		show("ShowNewVersion");
	}

	public static void showInGameBrowserWithUrl(String url) {
		show("showInGameBrowserWithUrl " + url);
	}
}
