package com.mironor.ui.home.utils;

import android.view.View;

final class GuideHideClickListener implements View.OnClickListener {

    final SwipeLayoutController controller;

    GuideHideClickListener(SwipeLayoutController c) {
        controller = c;
    }

    @Override
    public void onClick(View view) {
        // guideView is assigned right before this listener is attached, so it is non-null here.
        controller.guideView.setVisibility(View.GONE);
    }
}
