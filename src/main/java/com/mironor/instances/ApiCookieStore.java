/*
 * Lazily creates a single PersistentCookieStore bound to App's context, using double-checked
 * locking, so every client that asks for it shares one persisted cookie set.
 */
package com.mironor.instances;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;
import com.mironor.App;

public class ApiCookieStore extends PersistentCookieStore {
    private static volatile ApiCookieStore instance;

    private ApiCookieStore(Context context) {
        super(context);
    }

    public static ApiCookieStore getInstance(){
        if (instance == null) {
            synchronized (ApiCookieStore.class) {
                if (instance == null) {
                    instance = new ApiCookieStore(App.getContext());
                }
            }
        }
        return instance;
    }
}
