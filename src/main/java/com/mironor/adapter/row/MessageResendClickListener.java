/*
 * Click handler that posts a MessageResendEvent with the stored message and text on the
 * BusProvider bus.
 */
package com.mironor.adapter.row;

import android.view.View;

import com.mironor.beans.MessageTextBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.MessageResendEvent;

import greendao.GreenMessage;

final class MessageResendClickListener implements View.OnClickListener {

    final MessageTextBean messageText;
    final GreenMessage message;

    MessageResendClickListener(MessageTextBean messageText, GreenMessage message) {
        this.messageText = messageText;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        // A null text makes the click do nothing. The message itself is not checked for null.
        if (messageText != null) {
            BusProvider.getBus().post(new MessageResendEvent(message, messageText));
        }
    }

}
