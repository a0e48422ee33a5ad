/*
 * Stand-in for the Weibo SDK's image object: g is the image data, f its thumbnail.
 */
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] g;
    public byte[] f;
}
