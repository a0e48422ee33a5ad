/*
 * Runs on the handler's thread with the parsed body of a failed request and passes it to
 * handleResponse, making sure the response carries a message.
 */
package com.mironor.network.callback;

import android.text.TextUtils;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;

final class FailureResultRunnable implements Runnable {

    final FailureRunnable task;

    final ApiResponse response;

    FailureResultRunnable(FailureRunnable task, ApiResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {

        if (response != null) {
            if (!TextUtils.isEmpty(response.getMsg())) {
                task.handler.handleResponse(response);
            } else {
                // A parsed response with an empty message gets one built from its own code; for
                // example, code 1002 is formatted into the api_has_error2 text, and the same
                // object is then passed on.
                response.setMsg(String.format(App.getContext().getString(R.string.api_has_error2), response.getCode()));
                task.handler.handleResponse(response);
            }
        } else {

            // A null parse result falls back to a new error built from the HTTP status code.
            ApiResponse apiResponse = ApiResponse.error(String.format(App.getContext().getString(R.string.api_has_error), task.statusCode));
            task.handler.handleResponse(apiResponse);
        }
    }
}
