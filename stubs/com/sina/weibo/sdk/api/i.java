/*
 * Stand-in for the Weibo SDK's multi-part message, which no registry serves (shortened name i,
 * as the app's code calls it): a_3 the text, b the image, c the web page.
 */
package com.sina.weibo.sdk.api;

public class i {
    public TextObject a_3;
    public ImageObject b;
    public WebpageObject c;
}
