/*
 * Concrete callback that ignores every outcome. Because parseResponse returns null, a success ends
 * in SuccessResultRunnable calling the empty handleResponse.
 */
package com.mironor.network.callback;

import com.mironor.beans.ApiResponse;

public class NoResponseCallback extends AbstractCallbackHandler {


    @Override
    public final void handleData(Object data) {

    }

    @Override
    public final void handleResponse(ApiResponse response) {

    }

    @Override
    protected final ApiResponse<String> parseResponse(byte[] data) {
        return null;
    }
}
