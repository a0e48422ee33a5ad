/*
 * Stand-in for the WeChat SDK's shared message, which no registry serves: title, description,
 * thumbnail (JPEG bytes) and what it carries (an image or a web page).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /** What a message can carry. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
