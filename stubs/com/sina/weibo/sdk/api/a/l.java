/*
 * Stand-in for the Weibo SDK's request that sends a multi-part message, which no registry serves
 * (shortened name l, as the app's code calls it): a_3 the transaction, b the message.
 */
package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.i;

public class l {
    public String a_3;
    public i b;
}
