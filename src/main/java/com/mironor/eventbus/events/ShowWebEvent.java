package com.mironor.eventbus.events;

public class ShowWebEvent {
    /**
     * No constructor sets url, so it stays null until setUrl is called.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
