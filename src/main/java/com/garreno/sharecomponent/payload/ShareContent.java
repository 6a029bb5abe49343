/*
 * Holds the title, link, description and Bitmap of one item to share, on top of what BaseMessage
 * holds. Each setter stores its argument and returns this object, so calls chain as new
 * ShareContent().setTitle(t).setLink(u), and unset fields read back as null.
 */
package com.garreno.sharecomponent.payload;

import android.graphics.Bitmap;

/**
 * 包装新鲜事对象，包括内容和图片
 * 
 */
public class ShareContent extends BaseMessage {

    private String title;
    private String link;
    private String description;
    private Bitmap image;

    public Bitmap getImage() {
        return image;
    }

    public ShareContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareContent setLink(String link) {
        this.link = link;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareContent setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Keeps the Bitmap reference itself, so later edits to that bitmap show through here.
     */
    public ShareContent setImage(Bitmap image) {
        this.image = image;
        return this;
    }
}
