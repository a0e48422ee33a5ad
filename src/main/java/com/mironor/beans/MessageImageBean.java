/*
 * Holds one image uuid string, null until set.
 */
package com.mironor.beans;

public class MessageImageBean {

    private String image_uuid;

    public String getImage_uuid() {
        return image_uuid;
    }

    public void setImage_uuid(String image_uuid) {
        this.image_uuid = image_uuid;
    }

}
