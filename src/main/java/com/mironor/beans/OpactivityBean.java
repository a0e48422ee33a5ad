/*
 * Holds an image URL and a link as two strings, both null until set.
 */
package com.mironor.beans;

public class OpactivityBean {

    private String image_url;
    private String link;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
