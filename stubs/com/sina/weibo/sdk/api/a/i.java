/*
 * Stand-in for the Weibo SDK's share API to the Weibo app: a() tells that the app is installed,
 * b() that it supports the API, c() the API level it supports, d() registers the app, a(request)
 * sends a request.
 */
package com.sina.weibo.sdk.api.a;

public interface i {
    boolean a();

    boolean b();

    int c();

    boolean d();

    boolean a(l request);

    boolean a(j request);
}
