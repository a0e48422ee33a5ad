/*
 * Stand-in for the map SDK's camera move, which no registry serves: either a whole camera
 * position or a box that the camera fits (looking at its center, keeping zoom, tilt and bearing).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        // Zoom is kept here; the SDK zooms so the whole box fits.
        return new CameraPosition(center, current.zoom, current.tilt, current.bearing);
    }
}
