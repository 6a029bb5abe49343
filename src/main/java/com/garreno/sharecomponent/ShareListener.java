package com.garreno.sharecomponent;

import android.os.Bundle;

/** 
 * 人人分享App 后续操作监听接口
 */
public interface ShareListener {
	
	/**
	 * 信息取消发送
	 */
	public void onSendMessageCanceled(String messageKey);
	
	/**
	 * 信息发送失败
	 */
	public void onSendMessageFailed(String messageKey,ShareError error);
	
	/**
	 * 信息发送成功
	 */
	public void onSendMessageSuccess(String messageKey,Bundle bundle);

}
