/*
 * Stand-in for the map SDK's map controls settings, which no registry serves: the stand-in map
 * draws no controls, so it only keeps what is set.
 */
package com.amap.api.maps;

/**
 * Nothing reads these back, unlike the SDK's is...Enabled getters.
 */
public final class UiSettings {
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;
    private boolean scaleControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
