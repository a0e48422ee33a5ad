/*
 * Stand-in for the Weibo SDK's single-part message, which no registry serves (shortened name h,
 * as the app's code calls it): a_3 is its image.
 */
package com.sina.weibo.sdk.api;

public class h {
    public ImageObject a_3;
}
