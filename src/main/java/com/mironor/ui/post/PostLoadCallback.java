/*
 * Applies a loaded post response to PostActivity: it stores the user map in the adapter, updates
 * the post with its author, refreshes fixed header rows, swaps in the comment list and updates
 * comment visibility. A response for any post other than the one eventImpl reports as current is
 * dropped.
 */
package com.mironor.ui.post;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.CommentBean;
import com.mironor.beans.PostBean;
import com.mironor.beans.PostResponseBean;
import com.mironor.beans.UserBean;
import com.mironor.network.callback.PostResponseCallback;

import java.util.List;
import java.util.Map;

final class PostLoadCallback extends PostResponseCallback {

    final PostActivity activity;

    PostLoadCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleData(PostResponseBean data) {
        // A null response builds an error from the post-error string and returns without touching
        // the screen.
        if (null == data) {
            ApiResponse.error(App.getContext().getString(R.string.error_post));
        } else {
            PostBean postBean = data.getPost();
            if (activity.eventImpl.isCurrentPost(postBean.getUuid())) {
                Map<String, UserBean> userMap = data.getUsers();
                List<CommentBean> commentList = data.getComments();
                // The adapter gets the user map before any row refresh or comment replacement
                // below.
                activity.getAdapter().setUserMap(userMap);
                // A null map, or an author uuid absent from it, yields a null author, which
                // updatePost receives as is.
                UserBean userBean = null != userMap ? userMap.get(postBean.getAuthor_uuid()) : null;
                activity.updatePost(postBean, userBean);
                // Rows 0, 1 and 3 are refreshed one by one, then comments are replaced through
                // replaceItems.
                activity.getAdapter().notifyItemChanged(0);
                activity.getAdapter().notifyItemChanged(1);
                activity.getAdapter().notifyItemChanged(3);
                activity.getAdapter().replaceItems(commentList);
                activity.eventImpl.updateCommentVisibility(postBean);
            }
        }
    }

    @Override
    public final void handleResponse(ApiResponse<PostResponseBean> response) {
        // Unused
    }

}
