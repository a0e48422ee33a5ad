/*
 * Parses a failed request's response body on whichever thread runs it. It then posts, through
 * handler.postRunnable, a FailureResultRunnable with the result, or a FailureErrorRunnable if
 * parsing throws. The exception in that case is not printed.
 */
package com.mironor.network.callback;

import com.mironor.beans.ApiResponse;

final class FailureRunnable implements Runnable {

    final AbstractCallbackHandler handler;

    final byte[] bytes;

    final int statusCode;

    FailureRunnable(AbstractCallbackHandler handler, byte[] bytes, int statusCode) {
        this.handler = handler;
        this.bytes = bytes;
        this.statusCode = statusCode;
    }

    @Override
    public final void run() {

        try {
            ApiResponse response = handler.parseResponse(bytes);
            handler.postRunnable(new FailureResultRunnable(this, response));
        } catch (Exception e) {
            handler.postRunnable(new FailureErrorRunnable(this));
        }
    }
}
