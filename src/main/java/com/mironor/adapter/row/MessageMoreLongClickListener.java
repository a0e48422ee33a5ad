/*
 * Long-click handler that keeps a message and its text and, on a long click, posts a
 * MessageMoreEvent carrying both on the bus from BusProvider.
 */
package com.mironor.adapter.row;

import android.view.View;

import com.mironor.beans.MessageTextBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.MessageMoreEvent;

import greendao.GreenMessage;

final class MessageMoreLongClickListener implements View.OnLongClickListener {

    final GreenMessage message;
    final MessageTextBean messageText;

    MessageMoreLongClickListener(GreenMessage message, MessageTextBean messageText) {
        this.message = message;
        this.messageText = messageText;
    }

    @Override
    public final boolean onLongClick(View v) {
        BusProvider.getBus().post(new MessageMoreEvent(message, messageText));
        // Returning true marks the long click as consumed, so the view does not also run its
        // normal click.
        return true;
    }

}
