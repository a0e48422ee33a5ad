/*
 * Passes a newly added comment, its author and the current post bean to a CommentAddListener once
 * the server answers; handleResponse ignores the raw response.
 */
package com.mironor.ui.post;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.CommentBean;
import com.mironor.beans.CommentResponseBean;
import com.mironor.beans.UserBean;
import com.mironor.network.callback.CommentResponseCallback;

final class AddCommentCallback extends CommentResponseCallback {

    final PostEventImpl impl;
    final PostEventImpl.CommentAddListener listener;

    AddCommentCallback(PostEventImpl impl, PostEventImpl.CommentAddListener listener) {
        this.impl = impl;
        this.listener = listener;
    }

    @Override
    public final void handleData(CommentResponseBean data) {
        // A null response or a null comment ends here without any listener call.
        if (null != data && null != data.getComment()) {
            CommentBean comment = data.getComment();
            UserBean user = data.getUser();
            // Drops the reply when the comment belongs to another post than the one impl now
            // shows, e.g. after the screen moved on before the request returned.
            if (impl.isCurrentPost(comment.getPost_uuid())) {
                listener.onCommentAdded(comment, user, impl.postBean);
            }
        }
    }

    @Override
    public final void handleResponse(ApiResponse<CommentResponseBean> response) {
        // Unused
    }

}
