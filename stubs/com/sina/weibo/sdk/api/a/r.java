/*
 * Stand-in for the Weibo SDK's share API factory. The API it makes stands for an installed Weibo
 * app that supports multi messages: it takes every request and keeps the last one in lastRequest.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class r {
    /** The last request (an l or a j) that an API of this factory was handed. */
    public static volatile Object lastRequest;

    public static i a(Context context, String appKey) {
        return new i() {
            @Override
            public boolean a() {
                return true;
            }

            @Override
            public boolean b() {
                return true;
            }

            @Override
            public int c() {
                return 10351;
            }

            @Override
            public boolean d() {
                return true;
            }

            @Override
            public boolean a(l request) {
                lastRequest = request;
                return true;
            }

            @Override
            public boolean a(j request) {
                lastRequest = request;
                return true;
            }
        };
    }
}
