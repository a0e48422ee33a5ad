/*
 * Listener for one map marker. When its callback delivers a non-null a field, MapActivity builds a
 * bitmap from that field and the star flag, and the bitmap becomes the marker's icon.
 */
package com.mironor.ui;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;

import li.etc.volley.VolleyError;
import li.etc.volley.toolbox.s;
import li.etc.volley.toolbox.t;

/**
 * Replaces a marker's placeholder circle with the loaded avatar, cut round and ringed.
 */
final class MarkerAvatarListener implements t {

    final MapActivity activity;
    final Marker marker;
    /**
     * Passed unchanged to createAvatarBitmap with every result.
     */
    final boolean star;

    MarkerAvatarListener(MapActivity activity, Marker marker, boolean star) {
        this.activity = activity;
        this.marker = marker;
        this.star = star;
    }

    /**
     * On failure the placeholder stays.
     */
    @Override
    public final void a(VolleyError error) {
    }

    @Override
    public final void a(s response, boolean isImmediate) {
        // An immediate answer without a bitmap only means the image is still loading.
        if (response.a != null) {
            // The icon is set on the marker captured at construction, so each listener updates
            // only its own marker.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(activity.createAvatarBitmap(response.a, star)));
        }
    }

}
