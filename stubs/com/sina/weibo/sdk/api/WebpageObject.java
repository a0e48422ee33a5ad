/*
 * Stand-in for the Weibo SDK's web page part of a share, which no registry serves. Field names
 * are the shortened ones the app's code calls: c the id, d the url, e the title, a_3 the
 * description, f the thumbnail (JPEG bytes), g the default text.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String c;
    public String d;
    public String e;
    public String a_3;
    public byte[] f;
    public String g;
}
