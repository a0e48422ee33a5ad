/*
 * Stand-in for the WeChat SDK's image content, which no registry serves: the image's data (JPEG
 * bytes) and/or its url.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imageUrl;
}
