/*
 * Stand-in for the map SDK's location fix, which no registry serves: a plain android Location.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
