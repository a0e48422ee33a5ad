/*
 * Each intent may POST a read mark for one notification, and then always GETs the unread count.
 * The read mark is requested before the count, on the IntentService worker thread.
 */
package com.mironor.service;

import android.app.IntentService;
import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.mironor.App;
import com.mironor.instances.SyncApiClient;
import com.mironor.network.ApiUrlHelper;
import com.mironor.network.callback.NoResponseCallback;

/**
 * Fetches the unread notification count, and marks a notification read on the server.
 */
public class NotifyActionService extends IntentService {

    public NotifyActionService() {
        super("NotifyActionService");
    }

    /** Fetches the unread count; NotifyCountCallback stores it and tells the screens. */
    public static void start() {
        App.getContext().startService(new Intent(App.getContext(), NotifyActionService.class));
    }

    public static void markAsRead(String notifyUuid) {
        // The uuid is the only extra, and its presence is what makes the intent a mark-read
        // request.
        App.getContext().startService(new Intent(App.getContext(), NotifyActionService.class).putExtra("notify_uuid", notifyUuid));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a uuid, as from start() or a null intent, only the count is fetched.
        String notifyUuid = intent == null ? null : intent.getStringExtra("notify_uuid");
        if (notifyUuid != null) {
            RequestParams params = new RequestParams();
            params.put("notify_uuid", notifyUuid);
            SyncApiClient.getInstance().post(ApiUrlHelper.buildUrl("v2/notification/read"), params, new NoResponseCallback());
        }
        // Runs for every intent, so marking a notification read also requests the count again.
        SyncApiClient.getInstance().get(ApiUrlHelper.buildUrl("v2/notification/count"), new NotifyCountCallback(this));
    }
}
