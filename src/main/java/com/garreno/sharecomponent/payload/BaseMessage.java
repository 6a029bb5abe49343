package com.garreno.sharecomponent.payload;

import java.util.UUID;

/**
 * 分享消息基类. Each message gets a key of its own unless one is set, so that the result
 * broadcast finds the sender that sent it.
 */
public class BaseMessage {

    private String messageKey = UUID.randomUUID().toString();

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }
}
