/*
 * Drives a two-step guide overlay on the post screen. The first click swaps the hint view for the
 * action view and changes the icon; the second and any later click records the guide as seen in
 * preferences and hides the clicked view.
 */
package com.mironor.ui.post;

import android.view.View;
import android.widget.ImageView;

import com.mironor.R;
import com.mironor.instances.Preferences;

public final class GuideClickListener implements View.OnClickListener {

    /**
     * Counts clicks on this listener and is never reset, so only the very first click takes the
     * first branch.
     */
    private int clickCount;

    final PostGuideController controller;
    final View hintView;
    final View actionView;
    final ImageView iconView;

    public GuideClickListener(PostGuideController postGuideController,
                              View guideHintView,
                              View guideActionView,
                              ImageView postActionIcon) {
        controller = postGuideController;
        hintView = guideHintView;
        actionView = guideActionView;
        iconView = postActionIcon;
    }

    @Override
    public final void onClick(View v) {
        if (clickCount == 0) {
            hintView.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_menu_more_white);
        } else {
            Preferences.getInstance().putTrue("guide_post_action");
            v.setVisibility(View.GONE);
        }
        clickCount++;
    }

}
