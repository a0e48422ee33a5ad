/*
 * Handles a choice in the per-comment action dialog by submitting a report or delete request for
 * the comment's uuid. Each instance carries the post uuid and delete listener, so
 * DeleteCommentCallback can later check that the post is still on screen before updating the list.
 */
package com.mironor.ui.post;

import android.app.Activity;
import android.content.DialogInterface;

import com.mironor.beans.CommentBean;
import com.mironor.network.request.DeleteCommentRequest;
import com.mironor.network.request.ReportCommentRequest;

final class CommentActionDialogListener implements DialogInterface.OnClickListener {

    final PostEventImpl impl;
    final Activity activity;
    final CommentBean comment;
    final String postUuid;
    final PostEventImpl.CommentDeleteListener deleteListener;

    CommentActionDialogListener(PostEventImpl impl, Activity activity, CommentBean comment, String postUuid, PostEventImpl.CommentDeleteListener listener) {
        this.impl = impl;
        this.activity = activity;
        this.comment = comment;
        this.postUuid = postUuid;
        this.deleteListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Item index 0 reports and index 1 deletes, so the dialog's items must stay in that order;
        // any other index does nothing.
        switch (which) {
            case 0:
                // Callbacks keep this listener to reach the comment, post uuid and delete listener.
                new ReportCommentRequest(activity, new ReportCommentCallback(this)).submit(comment.getUuid());
                break;
            case 1:
                new DeleteCommentRequest(activity, new DeleteCommentCallback(this)).submit(comment.getUuid());
                break;
            default:
                break;
        }
    }

}
