/*
 * Stand-in for the map SDK's marker, which no registry serves: a marker on the stand-in map, made
 * from its options, carrying the object that the app attaches to it.
 */
package com.amap.api.maps.model;

public final class Marker {
    /**
     * Final with no setPosition, unlike the SDK's Marker, which can move.
     */
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object object;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
