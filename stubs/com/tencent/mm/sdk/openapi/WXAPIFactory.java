/*
 * Stand-in for the WeChat SDK's API factory and the WeChat app it talks to, which no registry
 * serves. The stand-in WeChat app is installed and keeps the last request handed to it by an
 * API whose app id was registered.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
    /** The last request handed to the WeChat app; null before any. */
    public static SendMessageToWX.Req lastRequest;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                registered = id != null && id.equals(appId);
                return registered;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (!registered || req == null || req.message == null) {
                    return false;
                }
                lastRequest = req;
                return true;
            }
        };
    }
}
