/*
 * Stand-in for the Weibo SDK's text part of a share, which no registry serves. Field names are
 * the shortened ones the app's code calls: g is the text.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String g;
}
