/*
 * Stand-in for the push SDK's client, which no registry serves. Registering makes a registration
 * id for the app and tells the app's push receiver, as the SDK's "register" command result does.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";

    public static void registerPush(Context context, String appId, String appKey) {
        // Made locally and fixed per package, id and key; the SDK's server assigns ids.
        String regId = UUID.nameUUIDFromBytes((context.getPackageName() + appId + appKey).getBytes()).toString();
        MiPushCommandMessage result = new MiPushCommandMessage("register", Collections.singletonList(regId), 0L);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName()).putExtra("command", result));
    }
}
