/*
 * Stand-in for the Fabric SDK, which no registry serves. Starting its kits does nothing: no crash
 * report is made or sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
