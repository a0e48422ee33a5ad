/*
 * Wraps the app's default SharedPreferences in one lazily created instance and exposes typed put
 * and get calls. The put methods save with apply, which updates memory at once and writes to disk
 * in the background. The getters fall back to a default when the key is absent.
 */
package com.mironor.instances;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mironor.App;

public class Preferences {
    private static volatile Preferences instance;

    public SharedPreferences preferences;

    private Preferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private Preferences() {

    }

    public static Preferences getInstance(){
        if (instance == null) {
            synchronized (Preferences.class) {
                if (instance == null) {
                    instance = new Preferences(App.getContext());
                }
            }
        }
        return instance;
    }

    public final void putString(String key, String value){
        preferences.edit().putString(key, value).apply();
    }

    public final String getString(String key, String defaultValue){
        return preferences.getString(key,defaultValue);
    }

    public final void putInt(String key, int value){
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing key look the same.
     */
    public final int getInt(String key){
        return preferences.getInt(key,0);
    }

    public final void putLong(String key, long value){
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Uses the same 0 default as getInt.
     */
    public final long getLong(String key){
        return preferences.getLong(key,0);
    }

    /**
     * Only true can be written through this helper; getBoolean returns false for absent keys.
     */
    public final void putTrue(String key){
        preferences.edit().putBoolean(key, true).apply();
    }

    public final boolean getBoolean(String key){
        return preferences.getBoolean(key,false);
    }

    /** The commit methods write at once, so the value is stored when they return. */
    public final void commitString(String key, String value){
        preferences.edit().putString(key, value).commit();
    }

    public final void commitInt(String key, int value){
        preferences.edit().putInt(key, value).commit();
    }

    public final void commitLong(String key, long value){
        preferences.edit().putLong(key, value).commit();
    }
}
