/*
 * Shows a success toast when a comment report succeeds, and the server's message from
 * handleResponse; unlike deletion, it leaves the comment list and post state alone.
 */
package com.mironor.ui.post;

import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.network.callback.StringCallback;
import com.mironor.tools.Toaster;

final class ReportCommentCallback extends StringCallback {

    final CommentActionDialogListener parent;

    ReportCommentCallback(CommentActionDialogListener commentActionDialogListener) {
        this.parent = commentActionDialogListener;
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
