/*
 * Handler that passes each message it receives to the listener given at construction, and drops
 * messages when that listener is null.
 */
package com.mironor.ui.camera.widget;

import android.os.Handler;
import android.os.Message;

import com.mironor.base.CommonHandlerListener;

public final class CommonHandler extends Handler {
    private CommonHandlerListener listener;

    public CommonHandler(CommonHandlerListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        if (null != listener) {
            listener.handleMessage(msg);
        }
    }
}
