/*
 * Fades a toolbar's title, background and, on Lollipop or later, the status bar in and out as
 * content scrolls. bindClickListener must be called before onScroll or bindUser, because it looks
 * up titleContainer, the avatar and the name view. onScroll compares scrollY against scrollRange
 * minus toolbarHeight. It acts only when the scroll crosses that threshold, flipping
 * toolbarVisible and calling animateToolbar. animateToolbar fades the title alpha, animates the
 * toolbar background between transparent and cyan500, and animates the window status bar between
 * black and primary_dark.
 */
package com.mironor.tools;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.beans.UserBean;
import com.mironor.view.widget.CircleNetworkImageView;

public class ScrollToolbarHelper {

    protected CircleNetworkImageView avatarImage;
    protected TextView nameText;
    protected LinearLayout titleContainer;
    protected Toolbar toolbar;
    protected BaseActivity activity;

    protected final int toolbarHeight;
    protected int scrollRange;
    protected int statusBarColor;
    protected int toolbarColor;
    /**
     * Starts false, so a first scroll below the threshold does nothing and the first scroll at or
     * past it triggers the show animation.
     */
    protected boolean toolbarVisible;
    /**
     * Decided once at construction. The status bar is animated only when this is true.
     */
    protected boolean tintStatusBar = CommonUtil.isLollipopOrLater();
    /**
     * Kept so a running animation can be cancelled before the reverse one starts.
     */
    protected ObjectAnimator statusBarAnimator;

    protected ObjectAnimator backgroundAnimator;

    /**
     * The toolbar appears at scrollRange − toolbarHeight, e.g. 600 − 168 = 432.
     */
    public ScrollToolbarHelper(BaseActivity currentActivity, Toolbar currentToolbar, int scrollRange) {
        activity = currentActivity;
        toolbarHeight = ViewUtil.getToolbarHeight(activity);
        toolbar = currentToolbar;
        this.scrollRange = scrollRange;
        toolbarColor = activity.getResources().getColor(R.color.cyan500);
        statusBarColor = activity.getResources().getColor(R.color.primary_dark);
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    public final void bindClickListener(View.OnClickListener clickListener) {
        titleContainer = (LinearLayout) toolbar.findViewById(R.id.title_container);
        avatarImage = (CircleNetworkImageView) toolbar.findViewById(R.id.participant_avatar);
        nameText = (TextView) toolbar.findViewById(R.id.participant_name);
        titleContainer.setOnClickListener(clickListener);
    }

    public void onScroll(int scrollY) {
        // The comparison is >=, so a scrollY exactly equal to the threshold counts as visible.
        if (scrollY >= scrollRange - toolbarHeight) {
            if (!toolbarVisible) {
                toolbarVisible = true;
                animateToolbar(true);
                // Enabling follows visibility, so the title container's click listener does not
                // fire while it is faded out.
                titleContainer.setEnabled(true);
            }
        } else if (toolbarVisible) {
            toolbarVisible = false;
            animateToolbar(false);
            titleContainer.setEnabled(false);
        }
    }

    public final void bindUser(@Nullable UserBean userBean) {
        if (userBean != null) {
            String nickname = userBean.getName();
            if (!TextUtils.isEmpty(nickname)) {
                nameText.setText(nickname);
            }
            String avatarUrl = CommonUtil.buildImageUrl(userBean.getAvatar_uuid(), 64);
            avatarImage.setDefaultImageResId(R.drawable.default_avatar_blue);
            avatarImage.setImageUrl(avatarUrl);
        }
    }

    private void animateToolbar(boolean visible) {
        // The ViewPropertyAnimator starts on its own. A new call retargets the alpha from its
        // current value, so no cancel is needed here.
        ViewCompat.animate(titleContainer).alpha(visible ? 1 : 0).setDuration(200).setInterpolator(new DecelerateInterpolator());

        if (tintStatusBar) {

            int fromColor;
            int toColor;

            if (statusBarAnimator != null) {
                // Without this cancel, quick back-and-forth scrolling would leave two animators
                // writing the status bar color at once.
                statusBarAnimator.cancel();
            }

            fromColor = (visible ? Color.BLACK : App.getContext().getResources().getColor(R.color.primary_dark));
            toColor = (visible ? App.getContext().getResources().getColor(R.color.primary_dark) : Color.BLACK);
            // ObjectAnimator resolves "statusBarColor" to Window.setStatusBarColor, which exists
            // only from Lollipop on, hence the tintStatusBar guard.
            statusBarAnimator = ObjectAnimator.ofInt(activity.getWindow(), "statusBarColor", fromColor, toColor).setDuration(200);
            // The ARGB evaluator interpolates each color channel separately. Plain int
            // interpolation would pass through unrelated colors.
            statusBarAnimator.setEvaluator(Constants.argbEvaluator);
            statusBarAnimator.setInterpolator(new DecelerateInterpolator());
            statusBarAnimator.start();

        }

        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }

        int fromColor = (visible ? Color.TRANSPARENT : App.getContext().getResources().getColor(R.color.cyan500));
        int toColor = (visible ? App.getContext().getResources().getColor(R.color.cyan500) : Color.TRANSPARENT);
        // "backgroundColor" resolves to View.setBackgroundColor on the toolbar.
        backgroundAnimator = ObjectAnimator.ofInt(toolbar, "backgroundColor", fromColor, toColor).setDuration(200);
        backgroundAnimator.setInterpolator(new DecelerateInterpolator());
        backgroundAnimator.setEvaluator(Constants.argbEvaluator);
        backgroundAnimator.start();

    }

}
