/*
 * Runs one network call per intent, picked by the intent's action string. Intents are handled one
 * at a time, in arrival order, on the IntentService worker thread. startAction is the way in.
 * Three actions GET constants and hand the reply to a callback that gets this service. The other
 * three POST device or user data with a NoResponseCallback.
 */
package com.mironor.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mironor.App;
import com.mironor.beans.LocationBean;
import com.mironor.instances.Preferences;
import com.mironor.instances.SyncApiClient;
import com.mironor.network.ApiUrlHelper;
import com.mironor.network.callback.NoResponseCallback;
import com.mironor.tools.LocationHelper;

/**
 * Fetches the app's settings from the server and reports the device to it, one action per
 * intent.
 */
public class ConfigService extends IntentService {

    public ConfigService() {
        super("ConfigService");
    }

    public static void startAction(String action) {
        // The action is the only data sent. Its string must match a case label in onHandleIntent
        // exactly, or the intent falls into the empty default and nothing happens.
        App.getContext().startService(new Intent(App.getContext(), ConfigService.class).setAction(action));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one without an action, sends no request.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        // One params object is made for every action. Only the register and location cases fill
        // it, and the active-user POST sends it empty.
        RequestParams params = new RequestParams();
        switch (action) {
            case "ConfigService.ACTION_FETCH_CONSTANT":
                SyncApiClient.getInstance().get(ApiUrlHelper.buildUrl("v1/constant/android"), new ConfigServiceConstantCallback(this));
                break;
            case "ConfigService.ACTION_FETCH_CONSTANT_WORD":
                SyncApiClient.getInstance().get(ApiUrlHelper.buildUrl("v1/constant/word"), new ConfigServiceConstantWordCallback(this));
                break;
            case "ConfigService.ACTION_FETCH_USER_CONSTANT":
                SyncApiClient.getInstance().get(ApiUrlHelper.buildUrl("v1/constant/user"), new ConfigServiceUserConstantCallback(this));
                break;
            case "ConfigService.ACTION_REGISTER_CLIENT_ID":
                // The push client id comes from the push SDK's register command.
                String clientId = Preferences.getInstance().getString("push_client_id", null);
                // With no stored id, null or empty, nothing is registered. The action can be
                // started again once an id has been saved.
                if (!TextUtils.isEmpty(clientId)) {
                    params.put("client_id", clientId);
                    SyncApiClient.getInstance().post(ApiUrlHelper.buildUrl("v1/client/register"), params, new NoResponseCallback());
                }
                break;
            case "ConfigService.ACTION_LOCATION_UPDATE":
                LocationBean location = LocationHelper.getInstance().getLocation();
                // Without a known location the update is skipped. Coordinates go as decimal
                // strings: for example, 31.2 and 121.5 become "31.2" and "121.5".
                if (location != null) {
                    params.put("latitude", String.valueOf(location.getLatitude()));
                    params.put("longitude", String.valueOf(location.getLongitude()));
                    SyncApiClient.getInstance().post(ApiUrlHelper.buildUrl("v1/location/update"), params, new NoResponseCallback());
                }
                break;
            case "ConfigService.ACTION_ACTIVE_USER":
                SyncApiClient.getInstance().post(ApiUrlHelper.buildUrl("v1/user/active"), params, new NoResponseCallback());
                break;
            // Unknown actions do nothing.
            default:
        }
    }
}
