package com.mironor.ui.post;

import com.mironor.beans.ApiResponse;
import com.mironor.network.callback.StringCallback;
import com.mironor.tools.Toaster;

final class DeleteCommentCallback extends StringCallback {

    final CommentActionDialogListener parent;

    DeleteCommentCallback(CommentActionDialogListener commentActionDialogListener) {
        this.parent = commentActionDialogListener;
    }

    /**
     * The delete listener runs only when impl.isCurrentPost accepts the post uuid given to the
     * dialog listener; otherwise the list is left unchanged.
     */
    @Override
    public final void handleData(String data) {
        if (parent.impl.isCurrentPost(parent.postUuid)) {
            parent.deleteListener.onCommentDeleted(parent.comment, parent.impl.postBean);
        }
    }

    @Override
    public final void handleResponse(ApiResponse<String> response) {
        // Other responses show the server's message.
        Toaster.showShortText(response.getMsg());
    }

}
