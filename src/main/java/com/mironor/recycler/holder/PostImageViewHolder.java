package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mironor.R;
import com.mironor.view.widget.square.SquareNetworkImageView;

public class PostImageViewHolder extends RecyclerView.ViewHolder {
    public SquareNetworkImageView postImage;

    public PostImageViewHolder(View itemView) {
        super(itemView);
        // The layout's root view must itself be a SquareNetworkImageView, or this cast throws
        // ClassCastException.
        postImage = (SquareNetworkImageView) itemView;
        postImage.setDefaultImageResId(R.drawable.ic_default_post_image);
        postImage.setOnClickListener(new PostImageClickListener(this));
    }
}
