/*
 * Posted by FailureRunnable when parsing a failure body throws. It gives handleResponse an error
 * whose message is the api_has_error text formatted with the HTTP status code.
 */
package com.mironor.network.callback;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;

final class FailureErrorRunnable implements Runnable {

    final FailureRunnable task;

    FailureErrorRunnable(FailureRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ApiResponse response = ApiResponse.error(String.format(App.getContext().getString(R.string.api_has_error), task.statusCode));
        task.handler.handleResponse(response);
    }
}
