/*
 * Handles the broadcast the sharing app sends back after a share and routes its outcome to the
 * listener of the matching pending sender. It also caches the app name and icon from the reply in
 * the component's value storage, where launchShareActivity reads them for later shares.
 */
package com.garreno.sharecomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/** 
 * 应用分享回调类
 */
class ShareResultReceiver extends BroadcastReceiver {
	
	final RennShareComponent rennShareComponent;

	ShareResultReceiver(RennShareComponent component)
    {
		rennShareComponent = component;
    }
	/*
	 * 回调监听
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Counted for every broadcast, whether or not it matches a pending sender.
		RennShareComponent.receiveCount++;
		String appName = intent.getStringExtra(ShareMessageSender.appNameKey);
		if(!TextUtils.isEmpty(appName)){
			rennShareComponent.valueStorage.putValue(ShareMessageSender.appNameKey, appName);
		}
		String appIcon = intent.getStringExtra(ShareMessageSender.appIconKey);
		if(!TextUtils.isEmpty(appIcon)){
			rennShareComponent.valueStorage.putValue(ShareMessageSender.appIconKey, appIcon);
		}
		
		String result = intent.getStringExtra("code");
		String senderKey = intent.getStringExtra("messageKey");
		Bundle extra = intent.getBundleExtra("args");
		if(!TextUtils.isEmpty(senderKey)){
			// Unknown or already handled keys are ignored; the entry is removed before dispatch,
			// so each message is reported at most once.
			if(ShareMessageSender.pendingSenders.containsKey(senderKey)){
				ShareMessageSender sender = ShareMessageSender.pendingSenders.get(senderKey);
				ShareMessageSender.pendingSenders.remove(senderKey);
				// Codes other than success, cancel or failed drop the sender without calling its
				// listener.
				if("success".equals(result)){
						sender.getListener().onSendMessageSuccess(senderKey, extra);
				}else if("cancel".equals(result)){
						sender.getListener().onSendMessageCanceled(senderKey);
				}else if("failed".equals(result)){
						ShareError e = new ShareError(1002, "人人客户端处发送消息失败"+sender.getContent().getMessageKey());
						sender.getListener().onSendMessageFailed(senderKey, e);		
				}
			}
		}
	}

}
