/*
 * Holds the text of a message as a single string, null until set.
 */
package com.mironor.beans;

public class MessageTextBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
