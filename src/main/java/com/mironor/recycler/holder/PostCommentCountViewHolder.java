/*
 * Holder for the row that shows a post's comment and like counts, plus the text view used when
 * there are no comments; it only looks up the three views.
 */
package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mironor.R;

public class PostCommentCountViewHolder extends RecyclerView.ViewHolder {
    public final TextView commentCountText;
    public final TextView likeCountText;
    public final TextView emptyCommentText;

    public PostCommentCountViewHolder(View itemView) {
        super(itemView);
        commentCountText = (TextView) itemView.findViewById(R.id.post_comment_count);
        // The like count is read from the view with id love_count.
        likeCountText = (TextView) itemView.findViewById(R.id.love_count);
        emptyCommentText = (TextView) itemView.findViewById(R.id.empty_comments_text);
    }
}
