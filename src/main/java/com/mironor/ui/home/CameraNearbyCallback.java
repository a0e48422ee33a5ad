/*
 * Callback that forwards a non-empty nearby result to the NearbyFragment reached through
 * HomeActivity. It then shows that pager's post count in the camera page's bubble and animates the
 * bubble.
 */
package com.mironor.ui.home;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.NearbyResponseBean;
import com.mironor.network.callback.NearbyResponseCallback;
import com.mironor.tools.CollectionUtil;

/**
 * New posts came in nearby while the camera shows: they go to the nearby page, and the bubble
 * tells how many.
 */
final class CameraNearbyCallback extends NearbyResponseCallback {

    final CameraFragment fragment;

    CameraNearbyCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleData(NearbyResponseBean data) {
        // Nothing happens without posts, or when the fragment belongs to another activity or to
        // none.
        if (data == null || CollectionUtil.isEmpty(data.getPosts()) || !(fragment.getActivity() instanceof HomeActivity)) {
            return;
        }
        NearbyFragment nearby = ((HomeActivity) fragment.getActivity()).swipeController.nearbyFragment;
        nearby.getNearbyResponseCallback().handleData(data);
        // The count is the adapter's total after the forward, not the number just received.
        fragment.bubbleView.setText(String.valueOf(nearby.getPostPagerAdapter().getCount()));
        fragment.showBubbleAnimation();
    }

    /**
     * Failures are ignored.
     */
    @Override
    public void handleResponse(ApiResponse<NearbyResponseBean> response) {
    }
}
