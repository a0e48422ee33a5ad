/*
 * Stand-in for the Weibo SDK's multi message: a_3 the text, b the image, c the web page.
 */
package com.sina.weibo.sdk.api;

public class i {
    public TextObject a_3;
    public ImageObject b;
    public WebpageObject c;
}
