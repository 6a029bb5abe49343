package com.garreno.sharecomponent;

/** 
 * 分享目标: TO_TALK sends to a chat; TO_FEED, the news feed, is not supported yet
 * (ShareMessageSender.reportUnsupportedTarget).
 */
public enum MessageTarget {
	TO_TALK,
	TO_FEED
}
