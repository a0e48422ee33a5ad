/*
 * Callback for a page of nearby posts. It clears the fragment's loading flag, appends the posts
 * and merges their users into the pager adapter, binds the first post when the list was empty, and
 * toggles the empty and placeholder views. On failure it clears the flag and shows the server
 * message if there is one.
 */
package com.mironor.ui.home;

import android.view.View;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.NearbyResponseBean;
import com.mironor.network.callback.NearbyResponseCallback;
import com.mironor.tools.CollectionUtil;
import com.mironor.tools.Toaster;

import android.text.TextUtils;

/**
 * A batch of nearby posts: appended to the pager with their users; the empty view stays while
 * there is none. Either way the next batch may be asked for.
 */
final class NearbyPostsCallback extends NearbyResponseCallback {

    final NearbyFragment fragment;

    NearbyPostsCallback(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleData(NearbyResponseBean data) {
        // Cleared first, before any other step, so another load can start even if this page
        // brought nothing.
        fragment.loading = false;
        // Measured before appending, so it is true only for the first batch shown; for example, 0
        // posts before and 10 after.
        boolean first = CollectionUtil.isEmpty(fragment.getPostPagerAdapter().getPostList());
        if (data != null && !CollectionUtil.isEmpty(data.getPosts())) {
            if (data.getUsers() != null) {
                fragment.getPostPagerAdapter().getUserMap().putAll(data.getUsers());
            }
            fragment.getPostPagerAdapter().getPostList().addAll(data.getPosts());
            fragment.getPostPagerAdapter().notifyDataSetChanged();
            // The pager reports no selection for its first page, so the first post is bound here.
            if (first) {
                fragment.onPageSelected(fragment.getPostPagerAdapter().getCurrentIndex());
            }
        }
        // A null emptyView means the views are not created yet; placeholderView is used under the
        // same check, so the two are set together.
        if (fragment.emptyView != null) {
            boolean empty = CollectionUtil.isEmpty(fragment.getPostPagerAdapter().getPostList());
            fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            fragment.placeholderView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handleResponse(ApiResponse<NearbyResponseBean> response) {
        // The flag is cleared on failure too, so a failed page does not block the next request.
        fragment.loading = false;
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            Toaster.showShortText(response.getMsg());
        }
    }
}
