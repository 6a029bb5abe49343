/*
 * Carries an image to share: a thumbnail, a local file path, a remote URL and a title. Each is
 * optional here and set by chained setters, and the sender decides which combinations it accepts.
 */
package com.garreno.sharecomponent.payload;

import android.graphics.Bitmap;

/**
 * 包装图片对象，包括缩略图、本地路径、图片链接及标题
 * 
 */
public class ImageMessage extends BaseMessage {

    /**
     * ShareMessageSenderTest expects the sender to scale this into a 260x260 thumbnail and to
     * leave the caller's bitmap unrecycled.
     */
    private Bitmap thumbBitmap;
    private String localPath;
    private String imageUrl;
    private String title;

    /**
     * Setters return this for chaining and store values unchanged, null included.
     */
    public ImageMessage setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
        return this;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public ImageMessage setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public String getLocalPath() {
        return localPath;
    }

    public ImageMessage setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ImageMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
