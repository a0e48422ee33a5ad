/*
 * When a forward finishes, marks adapter position 1 of the nearby fragment's list as changed so
 * that row is rebound.
 */
package com.mironor.ui.home;

import com.mironor.ui.post.PostEventImpl;

final class NearbyForwardFinishListener implements PostEventImpl.ForwardFinishListener {

    final NearbyFragment fragment;

    NearbyForwardFinishListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onForwardFinished() {
        fragment.getNearbyAdapter().notifyItemChanged(1);
    }
}
