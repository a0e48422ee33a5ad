/*
 * Stand-in for the Weibo SDK's response to a share, which no registry serves (shortened name e,
 * as the app's code calls it): a_3 the transaction of the request it answers, b the result code
 * (0 for success).
 */
package com.sina.weibo.sdk.api.a;

public class e {
    public final String a_3;
    public final int b;

    public e(String transaction, int code) {
        a_3 = transaction;
        b = code;
    }
}
