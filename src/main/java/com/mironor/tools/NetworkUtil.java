/*
 * One check on the connectivity service's active network, read through the app-wide context.
 */
package com.mironor.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mironor.App;

public class NetworkUtil {

    /** Whether the active connection is Wi-Fi. */
    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one still connecting, gives false. Mobile data and every other
        // type also give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
