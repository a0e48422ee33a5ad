package com.mironor.service;

import android.app.IntentService;
import android.content.Intent;

import com.mironor.App;

/**
 * Fetches and reports the app's settings in the background, one action per intent.
 */
public class ConfigService extends IntentService {

    public ConfigService() {
        super("ConfigService");
    }

    public static void startAction(String action) {
        App.getContext().startService(new Intent(App.getContext(), ConfigService.class).setAction(action));
    }

    public static void startWithAction(String action) {
        startAction(action);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
