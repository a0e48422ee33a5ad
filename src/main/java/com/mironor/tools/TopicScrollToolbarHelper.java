/*
 * Gives the same scroll-driven toolbar fade as ScrollToolbarHelper and also enables the share
 * button only while the toolbar is shown. It overrides onScroll with the parent's threshold logic
 * plus the share button, and calls its own private animateToolbar. The share button is found in
 * the constructor, but titleContainer still comes from the inherited bindClickListener, which
 * therefore must run before onScroll. The constructor is protected, so instances are made from
 * this package or from subclasses.
 */
package com.mironor.tools;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;

public class TopicScrollToolbarHelper extends ScrollToolbarHelper {


    /**
     * Looked up from the toolbar in the constructor, and toggled together with titleContainer.
     */
    private ImageView shareButton;

    @Override
    public final void onScroll(int scrollY) {
        if (scrollY >= scrollRange - toolbarHeight) {
            if (!toolbarVisible) {
                toolbarVisible = true;
                // This resolves to this class's private animateToolbar. The parent's private
                // method of the same name is not reachable from here.
                animateToolbar(true);
                titleContainer.setEnabled(true);
                shareButton.setEnabled(true);
            }
        } else if (toolbarVisible) {
            toolbarVisible = false;
            animateToolbar(false);
            titleContainer.setEnabled(false);
            shareButton.setEnabled(false);
        }
    }

    /**
     * Private, so it neither overrides nor is overridden by ScrollToolbarHelper.animateToolbar. It
     * is called only from this class's onScroll.
     */
    private void animateToolbar(boolean visible) {
        ViewCompat.animate(titleContainer).alpha(visible ? 1 : 0).setDuration(200).setInterpolator(new DecelerateInterpolator());

        if (tintStatusBar) {

            int fromColor;
            int toColor;

            if (statusBarAnimator != null) {
                statusBarAnimator.cancel();
            }

            fromColor = (visible ? Color.BLACK : App.getContext().getResources().getColor(R.color.primary_dark));
            toColor = (visible ? App.getContext().getResources().getColor(R.color.primary_dark) : Color.BLACK);
            statusBarAnimator = ObjectAnimator.ofInt(activity.getWindow(), "statusBarColor", fromColor, toColor).setDuration(200);
            statusBarAnimator.setEvaluator(Constants.argbEvaluator);
            statusBarAnimator.setInterpolator(new DecelerateInterpolator());
            statusBarAnimator.start();

        }

        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }

        int fromColor = (visible ? Color.TRANSPARENT : App.getContext().getResources().getColor(R.color.cyan500));
        int toColor = (visible ? App.getContext().getResources().getColor(R.color.cyan500) : Color.TRANSPARENT);
        backgroundAnimator = ObjectAnimator.ofInt(toolbar, "backgroundColor", fromColor, toColor).setDuration(200);
        backgroundAnimator.setInterpolator(new DecelerateInterpolator());
        backgroundAnimator.setEvaluator(Constants.argbEvaluator);
        backgroundAnimator.start();

    }


    protected TopicScrollToolbarHelper(BaseActivity currentActivity, Toolbar currentToolbar, int scrollRange) {
        super(currentActivity, currentToolbar, scrollRange);
        // The toolbar field is already set by the super constructor when this lookup runs.
        shareButton = (ImageView) toolbar.findViewById(R.id.actionbar_share);
    }
}
