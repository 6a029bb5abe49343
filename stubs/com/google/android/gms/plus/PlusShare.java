package com.google.android.gms.plus;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the sign-in service's share helper, which no served package has: the deep link id
 * is the path of the link that opened the app, null without one.
 */
public class PlusShare {
	public static String getDeepLinkId(Intent intent) {
		Uri data = intent.getData();
		return data == null ? null : data.getPath();
	}
}
