/*
 * Parses a success body that is not 204, either on a new thread or inline in synchronous mode. It
 * then posts a SuccessResultRunnable, or a SuccessErrorRunnable if parsing throws, through
 * handler.postRunnable.
 */
package com.mironor.network.callback;

import com.mironor.beans.ApiResponse;

final class SuccessRunnable implements Runnable {

    final AbstractCallbackHandler handler;

    final byte[] bytes;

    SuccessRunnable(AbstractCallbackHandler handler, byte[] bytes) {
        this.handler = handler;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        try {
            ApiResponse response = handler.parseResponse(bytes);

            handler.postRunnable(new SuccessResultRunnable(this, response));
        } catch (Exception e) {
            e.printStackTrace();

            handler.postRunnable(new SuccessErrorRunnable(this));
        }
    }
}
