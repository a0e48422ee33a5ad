/*
 * Hides the controller's guide view when clicked; SwipeStateListener sets it on the guide view it
 * inflates.
 */
package com.mironor.ui.home.utils;

import android.view.View;

final class GuideHideClickListener implements View.OnClickListener {

    final SwipeLayoutController controller;

    GuideHideClickListener(SwipeLayoutController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.guideView.setVisibility(View.GONE);
    }
}
