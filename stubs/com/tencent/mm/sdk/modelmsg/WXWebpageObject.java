/*
 * Stand-in for the WeChat SDK's web page content, which no registry serves: the page's url.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
