/*
 * Caches the views of one grid cell for a post: a square network image with a default drawable, a
 * countdown text and two count texts. The holder sets nothing beyond that default, so every count
 * and image comes from the adapter's bind step.
 */
package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mironor.R;
import com.mironor.view.widget.countdown.AutoCountDownTextView;
import com.mironor.view.widget.square.SquareNetworkImageView;

public class PostGridViewHolder extends RecyclerView.ViewHolder {
    public SquareNetworkImageView postImage;
    public AutoCountDownTextView countDownText;
    public TextView repostCountText;
    public TextView commentCountText;

    public PostGridViewHolder(View itemView) {
        super(itemView);
        postImage = (SquareNetworkImageView) itemView.findViewById(R.id.post_image);
        postImage.setDefaultImageResId(R.drawable.ic_default_image);
        countDownText = (AutoCountDownTextView) itemView.findViewById(R.id.count_down);
        repostCountText = (TextView) itemView.findViewById(R.id.comment_count);
        commentCountText = (TextView) itemView.findViewById(R.id.like_count);
    }
}
