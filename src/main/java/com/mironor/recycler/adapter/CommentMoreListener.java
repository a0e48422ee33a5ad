/*
 * Long-press handler for a comment row that posts a CommentMoreEvent with the comment it was built
 * with to the shared event bus.
 */
package com.mironor.recycler.adapter;

import android.view.View;

import com.mironor.beans.CommentBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.CommentMoreEvent;

final class CommentMoreListener implements View.OnLongClickListener {
    final PostAdapter adapter;
    final CommentBean commentBean;

    CommentMoreListener(PostAdapter adapter, CommentBean commentBean) {
        this.adapter = adapter;
        this.commentBean = commentBean;
    }

    @Override
    public final boolean onLongClick(View v) {
        BusProvider.getBus().post(new CommentMoreEvent(commentBean));
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click for it.
        return true;
    }
}
