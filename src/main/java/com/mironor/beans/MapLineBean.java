/*
 * One map line, given by a start point and an end point. Either point may be null until set.
 */
package com.mironor.beans;

public class MapLineBean {

    private MapLatLngBean end;
    private MapLatLngBean start;

    public MapLatLngBean getEnd() {
        return end;
    }

    public void setEnd(MapLatLngBean end) {
        this.end = end;
    }

    public MapLatLngBean getStart() {
        return start;
    }

    public void setStart(MapLatLngBean start) {
        this.start = start;
    }
}
