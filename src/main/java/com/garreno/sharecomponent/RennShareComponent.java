package com.garreno.sharecomponent;

import android.content.Context;
import android.content.IntentFilter;

/** 
 * 人人应用分享组件: listens for the share client's result broadcasts and answers the senders.
 */
public class RennShareComponent {
	/**
	 * The action of the share client's result broadcast.
	 */
	public static final String ACTION_SHARE_RESULT = "com.renren.android.action.SHARE_RESULT";

	static int receiveCount = 0;
	final ShareValueStorage valueStorage;

	public RennShareComponent(Context context) {
		valueStorage = ShareValueStorage.getInstance(context);
		// The result comes from the share client, another app.
		context.registerReceiver(new ShareResultReceiver(this), new IntentFilter(ACTION_SHARE_RESULT),
				Context.RECEIVER_EXPORTED);
	}
}
