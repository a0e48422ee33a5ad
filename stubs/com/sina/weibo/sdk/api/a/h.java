/*
 * Stand-in for the Weibo SDK's response handler, which no registry serves (shortened name h, as
 * the app's code calls it): a gets the response.
 */
package com.sina.weibo.sdk.api.a;

public interface h {
    void a(e response);
}
