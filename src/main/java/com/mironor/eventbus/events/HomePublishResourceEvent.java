/*
 * Holds one int drawableId, stored as given by the constructor or setDrawableId and returned
 * unchanged by getDrawableId.
 */
package com.mironor.eventbus.events;

public class HomePublishResourceEvent {
    private int drawableId;

    public HomePublishResourceEvent(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
