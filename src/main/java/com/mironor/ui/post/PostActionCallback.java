/*
 * Shows a toast for a post action request: a fixed success string on data, or the server's message
 * from handleResponse. It changes no post state and only informs the user.
 */
package com.mironor.ui.post;

import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.network.callback.StringCallback;
import com.mironor.tools.Toaster;

final class PostActionCallback extends StringCallback {

    final PostEventImpl impl;

    PostActionCallback(PostEventImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void handleData(String data) {
        Toaster.showShort(R.string.other_operation_success);
    }

    @Override
    public final void handleResponse(ApiResponse<String> response) {
        Toaster.showShortText(response.getMsg());
    }

}
