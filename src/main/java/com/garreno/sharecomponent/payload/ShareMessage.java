/*
 * Holds a name, text and URL for a status post, on top of BaseMessage. Setters return this for
 * chaining, and unset fields read back as null.
 */
package com.garreno.sharecomponent.payload;

/**
 * 包装状态对象，包括要发布的状态内容
 * 
 */
public class ShareMessage extends BaseMessage {

    private String name;
    private String text;
    private String url;

    public ShareMessage setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public ShareMessage setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }
    /**
     * Stores the string as given, without checking its format.
     */
    public ShareMessage setUrl(String url) {
    	this.url = url;
        return this;
    }
    public String getUrl() {
        return url;
    }
}
