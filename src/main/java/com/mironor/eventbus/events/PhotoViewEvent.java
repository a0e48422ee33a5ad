/*
 * Carries the three image sources of a tapped message image to the viewer. All are fixed at
 * construction and never change.
 */
package com.mironor.eventbus.events;

/**
 * Asks for a message image at full size: a local path when the image was sent from here, else the
 * cached thumbnail URL shown while the large URL loads.
 */
public class PhotoViewEvent {
    private final String placeholderUrl;
    private final String imageLargeUrl;
    /**
     * Non-null only when MessageRowBinder found the sent file on disk at bind time.
     */
    private final String imagePath;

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
