/*
 * Holds the views of the post header row: the cover image, a map web view, the author avatar, the
 * title and subtitle, the forward count, the tabs and the comment count. The constructor finds
 * each view, inserts a PostMapWebView into the map container, and attaches the single click
 * listener to the avatar, the title, the subtitle and the skip-map text. setCommentCount switches
 * between a formatted count label and an empty-comments message.
 */
package com.mironor.recycler.holder;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.ForwardCountView;
import com.mironor.view.widget.PostMapWebView;
import com.mironor.view.widget.square.SquareNetworkImageView;

public class PostHeaderViewHolder extends RecyclerView.ViewHolder {

    public final SquareNetworkImageView coverImage;
    public final View contentLayout;
    public final CircleNetworkImageView avatarImage;
    public TextView titleText;
    public TextView subtitleText;
    public final ForwardCountView forwardCount;
    private final View tabsLayout;

    private final TextView commentCountText;
    private final TextView emptyCommentText;

    public final PostMapWebView mapWebView;

    @SuppressLint("SetJavaScriptEnabled")
    public PostHeaderViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);

        coverImage = (SquareNetworkImageView) itemView.findViewById(R.id.post_image);
        coverImage.setDefaultImageResId(R.drawable.item_layer);

        FrameLayout mapViewContainer = (FrameLayout) itemView.findViewById(R.id.post_map_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The web view is built from the application context rather than the item view's context.
        mapWebView = new PostMapWebView(App.getContext());
        // Index 0 places the map below any other children of the container, and MATCH_PARENT makes
        // it fill the container.
        mapViewContainer.addView(mapWebView, 0, params);

        contentLayout = itemView.findViewById(R.id.post_info_card);

        avatarImage = (CircleNetworkImageView) itemView.findViewById(R.id.user_avatar);
        avatarImage.setOnClickListener(clickListener);
        avatarImage.setDefaultImageResId(R.drawable.default_avatar_green);

        titleText = (TextView) itemView.findViewById(R.id.item_title);
        subtitleText = (TextView) itemView.findViewById(R.id.location);

        forwardCount = (ForwardCountView) itemView.findViewById(R.id.forward_count);

        tabsLayout = itemView.findViewById(R.id.tabs_layout);

        titleText.setOnClickListener(clickListener);
        subtitleText.setOnClickListener(clickListener);
        itemView.findViewById(R.id.skip_map_text).setOnClickListener(clickListener);
        // The client is given this holder so it can reach the header's views.
        mapWebView.setWebViewClient(new PostWebViewClient(this));
        commentCountText = (TextView) itemView.findViewById(R.id.comment_count);
        emptyCommentText = (TextView) itemView.findViewById(R.id.empty_comments_text);
    }

    public View getTabsLayout() {
        return tabsLayout;
    }

    /**
     * For example, 3 shows the count label formatted with "3" and hides the empty text. A count of
     * 0 or a negative count does the reverse and leaves the label text untouched.
     */
    public void setCommentCount(int commentCount){
        if(commentCount>0){
            commentCountText.setVisibility(View.VISIBLE);
            emptyCommentText.setVisibility(View.GONE);
            // The count is passed to the format string as a String, not as an int.
            commentCountText.setText(String.format(App.getContext().getString(R.string.comment_count), String.valueOf(commentCount)));
        }else{
            emptyCommentText.setVisibility(View.VISIBLE);
            commentCountText.setVisibility(View.GONE);
        }
    }
}
