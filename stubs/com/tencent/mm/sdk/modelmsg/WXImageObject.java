/*
 * Stand-in for the WeChat SDK's image object: the image's bytes or its URL.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject {
    public byte[] imageData;
    public String imageUrl;
}
