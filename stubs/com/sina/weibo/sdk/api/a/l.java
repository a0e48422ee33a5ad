/*
 * Stand-in for the Weibo SDK's request that sends a multi message (b); a_3 is its transaction.
 */
package com.sina.weibo.sdk.api.a;

public class l {
    public String a_3;
    public com.sina.weibo.sdk.api.i b;
}
