/*
 * Callback for one post's detail. If the answer matches the pager's current post, it copies the
 * comment and repost counts into that post, merges users and replaces comments in the nearby
 * adapter, then refreshes the list.
 */
package com.mironor.ui.home;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.PostBean;
import com.mironor.beans.PostResponseBean;
import com.mironor.network.callback.PostResponseCallback;

/**
 * The shown post in full: its counts, comments and their users fill the rows below the pager.
 * An answer for a post no longer shown changes nothing.
 */
final class NearbyPostResponseCallback extends PostResponseCallback {

    final NearbyFragment fragment;

    NearbyPostResponseCallback(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleData(PostResponseBean data) {
        PostBean shown = fragment.getPostPagerAdapter().getCurrentPost();
        // The page may change while the request runs; comparing UUIDs with the current post keeps
        // a late answer from filling the rows with another post's data.
        if (data == null || data.getPost() == null || shown == null || !shown.getUuid().equals(data.getPost().getUuid())) {
            return;
        }
        shown.setComment_count(data.getPost().getComment_count());
        shown.setRepost_count(data.getPost().getRepost_count());
        if (data.getUsers() != null) {
            // Users are merged, not replaced, so authors already known stay available.
            fragment.getNearbyAdapter().getUserMap().putAll(data.getUsers());
        }
        if (data.getComments() != null) {
            fragment.getNearbyAdapter().replaceItems(data.getComments());
        }
        fragment.getNearbyAdapter().notifyDataSetChanged();
    }

    @Override
    public void handleResponse(ApiResponse<PostResponseBean> response) {
    }
}
