/*
 * Stores the server's repost count on the shown post after a forward request completes, then
 * notifies a ForwardFinishListener.
 */
package com.mironor.ui.post;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.ForwardCountBean;
import com.mironor.network.callback.ForwardCallback;

final class ForwardCountCallback extends ForwardCallback {

    final PostEventImpl impl;
    final PostEventImpl.ForwardFinishListener listener;

    ForwardCountCallback(PostEventImpl impl, String postUuid, PostEventImpl.ForwardFinishListener listener) {
        super(postUuid);
        this.impl = impl;
        this.listener = listener;
    }

    @Override
    public final void handleData(ForwardCountBean data) {
        // Compares the callback's post uuid with the current post; for another post impl.postBean
        // is left untouched. The count is set before the listener runs, so its refresh sees the
        // new value.
        if (impl.isCurrentPost(getPostUuid())) {
            impl.postBean.setRepost_count(data.getRepost_count());
            listener.onForwardFinished();
        }
    }

    @Override
    public final void handleResponse(ApiResponse<ForwardCountBean> response) {
        // Unused
    }

}
