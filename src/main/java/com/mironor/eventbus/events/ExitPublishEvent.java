/*
 * Carries one boolean flag, fixed by the constructor and changeable through setPublished;
 * isPublished returns its current value.
 */
package com.mironor.eventbus.events;

public class ExitPublishEvent {
    private boolean isPublished;

    public ExitPublishEvent(boolean isPublished) {
        this.isPublished = isPublished;
    }

    public boolean isPublished() {
        return isPublished;
    }

    public void setPublished(boolean isPublished) {
        this.isPublished = isPublished;
    }
}
