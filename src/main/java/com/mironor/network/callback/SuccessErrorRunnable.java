/*
 * Posted by SuccessRunnable when parsing a successful body throws. It gives handleResponse an
 * error carrying the generic api_error message.
 */
package com.mironor.network.callback;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;

final class SuccessErrorRunnable implements Runnable {

    final SuccessRunnable task;

    SuccessErrorRunnable(SuccessRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ApiResponse apiResponse = ApiResponse.error(App.getContext().getString(R.string.api_error));
        task.handler.handleResponse(apiResponse);
    }
}
