/*
 * Holds one int unreadCount, stored as given without range checks, so a negative value passes
 * through unchanged.
 */
package com.mironor.eventbus.events;

public class HomeUnreadCountEvent {
    private int unreadCount;

    public HomeUnreadCountEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
