/*
 * Callback contract for objects that receive android.os.Message instances from a handler.
 */
package com.mironor.base;

import android.os.Message;

public interface CommonHandlerListener {
    void handleMessage(Message msg);
}
