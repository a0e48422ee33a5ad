/*
 * Stand-in for the Weibo SDK's request that sends a single-part message, which no registry serves
 * (shortened name j, as the app's code calls it): a_3 the transaction, b the message.
 */
package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.h;

public class j {
    public String a_3;
    public h b;
}
