/*
 * Stand-in for the Weibo SDK's web page object: c the identity, d the page URL, e the title, a_3
 * the description, f the thumbnail, g the default text.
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
