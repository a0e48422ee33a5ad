/*
 * Stand-in for the Weibo SDK's API factory and the Weibo app it talks to, which no registry
 * serves (shortened name r, as the app's code calls it). The stand-in Weibo app is installed,
 * takes multi-part messages (API level 10351) and keeps the last request handed to it; there is
 * no device, so reply(code) is the Weibo app answering that request: the intent it sends back,
 * which a(intent, handler) reads.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;

public class r implements i {
    private static final String EXTRA_TRANSACTION = "weibo_response_transaction";
    private static final String EXTRA_CODE = "weibo_response_code";

    /** The last request handed to the Weibo app, a j or an l; null before any. */
    public static Object lastRequest;
    private static String lastTransaction;

    private final String appKey;
    private boolean registered;

    private r(String appKey) {
        this.appKey = appKey;
    }

    public static i a(Context context, String appKey) {
        return new r(appKey);
    }

    /** The Weibo app's answer to the last request, with code 0 for success. */
    public static Intent reply(int code) {
        return new Intent().putExtra(EXTRA_TRANSACTION, lastTransaction).putExtra(EXTRA_CODE, code);
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return c() > 0;
    }

    @Override
    public int c() {
        return 10351;
    }

    @Override
    public boolean d() {
        registered = appKey != null;
        return registered;
    }

    @Override
    public boolean a(j request) {
        return send(request, request.a_3);
    }

    @Override
    public boolean a(l request) {
        return send(request, request.a_3);
    }

    private boolean send(Object request, String transaction) {
        if (!registered) {
            return false;
        }
        lastRequest = request;
        lastTransaction = transaction;
        return true;
    }

    @Override
    public boolean a(Intent intent, h handler) {
        if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
            return false;
        }
        handler.a(new e(intent.getStringExtra(EXTRA_TRANSACTION), intent.getIntExtra(EXTRA_CODE, -1)));
        return true;
    }
}
