/*
 * Forwards each message delivered to this Handler's looper to an optional listener; with no
 * listener set, messages are dropped.
 */
package com.mironor.ui.home;

import android.os.Handler;
import android.os.Message;

import com.mironor.base.CommonHandlerListener;

final class CommonMessageHandler extends Handler {

    private CommonHandlerListener listener;

    public CommonMessageHandler(CommonHandlerListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null)
            listener.handleMessage(msg);
    }
}
