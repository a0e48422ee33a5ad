/*
 * Stand-in for the Weibo SDK's image part of a share, which no registry serves. Field names are
 * the shortened ones the app's code calls: g is the image data, f its thumbnail (JPEG bytes).
 */
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] g;
    public byte[] f;
}
