/*
 * Stand-in for the Weibo SDK's single message: a_3 is its media object.
 */
package com.sina.weibo.sdk.api;

public class h {
    public Object a_3;
}
