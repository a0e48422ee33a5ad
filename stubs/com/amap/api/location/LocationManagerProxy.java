/*
 * Stand-in for the map SDK's location manager, which no registry serves. There is no device here:
 * it reports the location set through setLocation to each listener that asks, on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    private static AMapLocation location;
    private AMapLocationListener listener;

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** Where the stand-in device is; null until set. */
    public static void setLocation(double latitude, double longitude) {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        location = fix;
    }

    /**
     * Reports at most once per call and ignores provider, minTime and minDistance, where the SDK
     * keeps reporting every minTime milliseconds.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener current = LocationManagerProxy.this.listener;
                if (current != null && location != null) {
                    current.onLocationChanged(location);
                }
            }
        });
    }

    public void destory() {
        listener = null;
    }
}
