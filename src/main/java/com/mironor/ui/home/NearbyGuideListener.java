/*
 * After an action animation ends, shows the forward tip through PostGuideController and then
 * advances the nearby adapter's post pager by one page.
 */
package com.mironor.ui.home;

import com.mironor.ui.post.PostEventImpl;
import com.mironor.ui.post.PostGuideController;
import com.mironor.view.widget.PostViewPager;

final class NearbyGuideListener implements PostEventImpl.ActionAnimatorListener {

    final NearbyFragment fragment;

    NearbyGuideListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionAnimationEnd() {
        PostGuideController.showForwardTipOnce(fragment.getActivity());
        PostViewPager pager = fragment.getNearbyAdapter().getPostViewPager();

        // The adapter may not hold a pager yet; then only the tip is shown.
        if (pager != null) {
            pager.scrollToNextPage();
        }
    }
}
