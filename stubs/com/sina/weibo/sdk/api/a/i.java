/*
 * Stand-in for the Weibo SDK's share API, which no registry serves (shortened name i, as the
 * app's code calls it): a() is the Weibo app installed, b() does it take API requests, c() the API
 * level it takes, d() registers the app, a(request) sends a request, a(intent, handler) hands a
 * response that came back in an intent to the handler.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public interface i {
    boolean a();

    boolean b();

    int c();

    boolean d();

    boolean a(j request);

    boolean a(l request);

    boolean a(Intent intent, h handler);
}
