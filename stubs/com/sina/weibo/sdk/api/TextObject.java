/*
 * Stand-in for the Weibo SDK's text object (no registry serves the SDK), under the field names that
 * the app calls: g is the text.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String g;
}
