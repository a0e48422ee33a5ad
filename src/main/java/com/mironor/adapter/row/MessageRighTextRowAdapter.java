/*
 * Inflates an own text row through the shared binder and binds it with the same text logic as the
 * peer side; only the layout resource differs.
 */
package com.mironor.adapter.row;

import android.view.View;
import android.view.ViewGroup;

import com.mironor.R;
import com.mironor.beans.MessageBean;
import com.mironor.beans.UserBean;

import greendao.GreenMessage;

/**
 * A row of the conversation for an own text message, on the right.
 */
public final class MessageRighTextRowAdapter {
    private MessageRighTextRowAdapter() {
    }

    public static View createView(ViewGroup parent) {
        return MessageRowBinder.inflate(parent, R.layout.item_message_text_right);
    }

    /** previous is the message above this one, or null for the first. */
    public static void bindView(View view, MessageBean bean, GreenMessage message, GreenMessage previous, UserBean user) {
        // The binder fills the time line, avatar, send state and text; previous decides whether
        // the time line shows.
        MessageRowBinder.bindText(view, bean, message, previous, user);
    }
}
