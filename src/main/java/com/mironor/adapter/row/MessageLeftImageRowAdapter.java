/*
 * Inflates a peer's image row through the shared binder and binds it with the same image logic as
 * the own side; only the layout resource differs.
 */
package com.mironor.adapter.row;

import android.view.View;
import android.view.ViewGroup;

import com.mironor.R;
import com.mironor.beans.MessageBean;
import com.mironor.beans.UserBean;

import greendao.GreenMessage;

/**
 * A row of the conversation for a peer's image message, on the left.
 */
public final class MessageLeftImageRowAdapter {
    private MessageLeftImageRowAdapter() {
    }

    public static View createView(ViewGroup parent) {
        return MessageRowBinder.inflate(parent, R.layout.item_message_image_left);
    }

    /** previous is the message above this one, or null for the first. */
    public static void bindView(View view, MessageBean bean, GreenMessage message, GreenMessage previous, UserBean user) {
        // The binder fills the time line, avatar, send state and image; previous decides whether
        // the time line shows.
        MessageRowBinder.bindImage(view, bean, message, previous, user);
    }
}
