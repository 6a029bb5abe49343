package com.garreno.sharecomponent;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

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
		ShareResultReceiver receiver = new ShareResultReceiver(this);
		IntentFilter filter = new IntentFilter(ACTION_SHARE_RESULT);
		// The result comes from the share client, another app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
	}
}
