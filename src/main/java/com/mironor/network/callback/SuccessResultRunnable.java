/*
 * Runs on the handler's thread with a successful request's parse result. It routes the data to
 * handleData, or an error to handleResponse, according to the response code.
 */
package com.mironor.network.callback;

import android.text.TextUtils;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;

final class SuccessResultRunnable implements Runnable {

    final SuccessRunnable task;

    final ApiResponse response;

    SuccessResultRunnable(SuccessRunnable task, ApiResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {

        if (response != null) {
            // code 0 means success
            if (response.getCode() == 0) {
                // Only the unwrapped data goes on; the surrounding response object is dropped.
                task.handler.handleData(response.getData());
            } else if (!TextUtils.isEmpty(response.getMsg())) {
                // A non-zero code with a server message is passed on unchanged.
                task.handler.handleResponse(response);
            } else {
                // Otherwise a new error replaces the response, with a message built from its code;
                // for example, code 3 is formatted into the api_has_error2 text.
                ApiResponse errorResponse = ApiResponse.error(String.format(App.getContext().getString(R.string.api_has_error2), response.getCode()));
                task.handler.handleResponse(errorResponse);
            }
        } else {
            // A null parse result, such as NoResponseCallback returns, is reported as a parse
            // error.
            ApiResponse apiResponse = ApiResponse.error(App.getContext().getString(R.string.api_parse_error));
            task.handler.handleResponse(apiResponse);
        }
    }
}
