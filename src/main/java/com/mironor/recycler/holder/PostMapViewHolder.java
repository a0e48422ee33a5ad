/*
 * Builds a post's map row. It creates a PostMapWebView in code and inserts it beneath the map
 * container's other children so that it fills the container. It then caches the avatar, countdown
 * and repost-count views and hands the web view to a PostMapWebViewClient, which shows it after a
 * page finishes and hides it on error. Two nested listeners post ShowProfileEvent and ShowMapEvent
 * for the user or post captured when each listener is created.
 */
package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowMapEvent;
import com.mironor.eventbus.events.ShowProfileEvent;
import com.mironor.tools.CommonUtil;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.PostMapWebView;
import com.mironor.view.widget.countdown.AutoCountDownTextView;

public class PostMapViewHolder extends RecyclerView.ViewHolder {
    public final CircleNetworkImageView avatarImage;
    public final AutoCountDownTextView countDownText;
    public final TextView repostCountText;
    public final PostMapWebView mapWebView;

    public PostMapViewHolder(View itemView) {
        super(itemView);
        FrameLayout mapContainer = (FrameLayout) itemView.findViewById(R.id.map_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view is created from App.getContext() instead of being found in the layout, so
        // each holder owns its own web view instance.
        mapWebView = new PostMapWebView(App.getContext());
        // Index 0 makes the map the first child of the FrameLayout, so every sibling declared in
        // the layout draws on top of it.
        mapContainer.addView(mapWebView, 0, params);
        avatarImage = (CircleNetworkImageView) itemView.findViewById(R.id.map_avatar);
        countDownText = (AutoCountDownTextView) itemView.findViewById(R.id.map_count_down);
        avatarImage.setDefaultImageResId(R.drawable.ic_default_avatar);
        // The repost count shows in the R.id.comment_count text.
        repostCountText = (TextView) itemView.findViewById(R.id.comment_count);
    	/*-----------WebView Related----------*/
        if(CommonUtil.isLollipopOrLater()) {
            mapWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The client gets this holder, so its callbacks change the visibility of this row's web
        // view only.
        mapWebView.setWebViewClient(new PostMapWebViewClient(this));
    }

    public PostMapWebView getPostMapWebView() {
        return mapWebView;
    }

    /**
     * The user is fixed at creation, so a rebound holder needs a new listener to open the right
     * profile.
     */
    public static final class ShowProfileClickListener implements View.OnClickListener {
        final PostMapViewHolder holder;
        final UserBean userBean;

        public ShowProfileClickListener(PostMapViewHolder holder, UserBean userBean) {
            this.holder = holder;
            this.userBean = userBean;    
        }

        @Override
        public final void onClick(View v) {
            BusProvider.getBus().post(new ShowProfileEvent(userBean));
        }
    }

    /**
     * Captures the post at creation; the ShowMapEvent always carries that post, however the holder
     * is rebound later.
     */
    public static final class ShowMapClickListener implements View.OnClickListener {
        final PostMapViewHolder holder;
        final PostBean postBean;

        public ShowMapClickListener(PostMapViewHolder holder, PostBean postBean) {
            this.holder = holder;
            this.postBean = postBean;    
        }

        @Override
        public final void onClick(View v) {
            BusProvider.getBus().post(new ShowMapEvent(postBean));
        }
    }
}
