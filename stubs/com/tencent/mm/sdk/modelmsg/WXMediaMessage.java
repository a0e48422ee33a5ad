/*
 * Stand-in for the WeChat SDK's media message: a media object with a title, a description and a
 * thumbnail.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
