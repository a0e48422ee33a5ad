/*
 * Holds the adapter, position and comment captured when the row was bound. On a long press it
 * hands them to adapter.itemClickListener.
 */
package com.mironor.recycler.adapter;

import android.view.View;

import com.mironor.beans.CommentBean;

/**
 * A long press on a comment row reports the row's position and comment, as fixed at bind time, to
 * the adapter's item listener.
 */
final class CommentLongClickListener implements View.OnLongClickListener {
    final CommentAdapter adapter;
    final int position;
    final CommentBean comment;

    CommentLongClickListener(CommentAdapter adapter, int position, CommentBean comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.itemClickListener.onItemClick(v, position, comment);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
