/*
 * Holds one url string, stored without any validation and returned as given.
 */
package com.mironor.eventbus.events;

public class ShowWebEvent {
    private String url;

    public ShowWebEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
