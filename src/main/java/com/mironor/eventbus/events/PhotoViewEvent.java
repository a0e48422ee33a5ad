package com.mironor.eventbus.events;

/**
 * Asks the screen to show an image full size: from a local path when there is one, otherwise the
 * cached placeholder first while the large image loads.
 */
public class PhotoViewEvent {
    private String placeholderUrl;
    private String imageLargeUrl;
    private String imagePath;

    public PhotoViewEvent(String placeholderUrl, String imageLargeUrl, String imagePath) {
        this.placeholderUrl = placeholderUrl;
        this.imageLargeUrl = imageLargeUrl;
        this.imagePath = imagePath;
    }

    public String getPlaceholderUrl() {
        return placeholderUrl;
    }

    public String getImageLargeUrl() {
        return imageLargeUrl;
    }

    public String getImagePath() {
        return imagePath;
    }
}
