/*
 * Turns the swipe layout's callbacks into home-screen state. onMove pushes the page being dragged
 * onto the back stack and stops the camera from restarting its preview; onClosed pops that page
 * once its edge has closed, hides the soft keyboard and asks for the preview to restart. onOpen,
 * onClose and onClosed switch the self-page controls on and off, and onSwipe maps each
 * bottom-swipe frame to avatar and publish-icon translation and scale. The stack top is compared
 * before every push and pop, so repeated callbacks for one edge change the stack once.
 */
package com.mironor.ui.home.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.HideSoftInputEvent;
import com.mironor.instances.Preferences;
import com.mironor.recycler.adapter.SelfAdapter;
import com.mironor.tools.ViewUtil;
import com.mironor.ui.home.SelfFragment;
import com.mironor.view.widget.swipelayout.SwipeLayout;

final class SwipeStateListener implements SwipeLayout.SwipeListener {

    final SwipeLayoutController controller;

    SwipeStateListener(SwipeLayoutController controller) {
        this.controller = controller;
    }

    /**
     * Auto refresh stops once any edge is fully open. For the bottom edge the avatar is disabled,
     * the badge hidden and the publish icon shown, and the capture button is hidden on the publish
     * fragment if it is added, otherwise on the camera fragment.
     */
    @Override
    public void onOpen(SwipeLayout.DragEdge edge) {
        if (edge == SwipeLayout.DragEdge.Bottom) {
            controller.avatarView.setEnabled(false);
            controller.unreadBadge.setVisibility(View.GONE);
            controller.publishButton.setVisibility(View.VISIBLE);
            controller.publishButton.setEnabled(true);

            if (controller.publishFragment != null && controller.publishFragment.isAdded()) {
                controller.publishFragment.setPublishButtonVisible(false);
            } else {
                controller.cameraFragment.setTakePictureVisible(false);
            }

            controller.cameraFragment.setSwipeButtonsVisible(false);
        }
        controller.cameraFragment.setAutoRefresh(false);
    }

    /**
     * Called while an edge is dragged. Right starts loading nearby content only while Nearby is
     * not yet on top. The bottom branch runs on every call, not just the first: it hides the small
     * avatar, shows the self header, rebinds the self rows below the header and refreshes once if
     * flagged.
     */
    @Override
    public void onMove(SwipeLayout.DragEdge edge) {
        // decide next back stack top
        HomeBackStack.StackName next = null;
        HomeBackStack.StackName top = controller.backStack.peek();

        switch (edge) {
            case Right:
                next = HomeBackStack.StackName.Nearby;
                if (top != next) {
                    controller.nearbyFragment.loadIfEmpty();
                }
                break;
            case Left:
                next = HomeBackStack.StackName.Discovery;
                break;
            case Bottom:
                next = HomeBackStack.StackName.Self;

                // hide self avatar, show header
                controller.avatarView.setVisibility(View.GONE);
                controller.selfFragment.setHeaderVisible(true);

                // refresh the items below the header
                SelfFragment selfFragment = controller.selfFragment;
                int itemCount = selfFragment.getAdapter().getItemCount();
                // Example: with 5 items, positions 1 to 4 are rebound; with one item or none,
                // nothing is.
                if (itemCount > 1) {
                    SelfAdapter adapter = selfFragment.getAdapter();
                    adapter.notifyItemRangeChanged(1, itemCount - 1);
                }
                if (selfFragment.needRefresh) {
                    // The flag is cleared first so later move callbacks do not refresh again.
                    selfFragment.needRefresh = false;
                    selfFragment.refresh();
                }

                if (!Preferences.getInstance().getBoolean("guide_camera_navigation")) {
                    // A ViewStub can be inflated only once, and the preference written below keeps
                    // this branch from running a second time.
                    controller.guideView = controller.guideStub.inflate();
                    controller.guideView.setOnClickListener(new GuideHideClickListener(controller));
                    Preferences.getInstance().putTrue("guide_camera_navigation");
                }
                break;
        }

        // push top is should push
        if (next != null && top != next) {
            // Only a page not already on top is pushed, so the many onMove calls of one drag push
            // it once.
            controller.backStack.push(next);

            // set camera to pause
            controller.cameraFragment.setNeedStartCameraPreview(false);
        }
    }

    /**
     * For the bottom edge, hides the guide if it was inflated and brings back the small avatar in
     * place of the self header.
     */
    @Override
    public void onClose(SwipeLayout.DragEdge edge) {
        if (edge == SwipeLayout.DragEdge.Bottom) {
            if (controller.guideView != null)
                controller.guideView.setVisibility(View.GONE);
            controller.avatarView.setVisibility(View.VISIBLE);
            controller.selfFragment.setHeaderVisible(false);
        }
    }

    /**
     * For the bottom edge, restores the avatar, badge, publish icon and capture button and resets
     * the self list; for every edge, turns auto refresh back on. Example: after a right drag the
     * stack is Camera, Nearby; closing right pops Nearby, posts HideSoftInputEvent and asks the
     * camera to restart its preview.
     */
    @Override
    public void onClosed(SwipeLayout.DragEdge edge) {
        // decide next back stack bottom
        HomeBackStack.StackName next = null;

        switch (edge) {
            case Right:
                next = HomeBackStack.StackName.Nearby;
                break;
            case Left:
                next = HomeBackStack.StackName.Discovery;
                break;
            case Bottom:
                next = HomeBackStack.StackName.Self;

                // reset avatar instances
                controller.avatarView.setEnabled(true);
                controller.avatarView.setVisibility(View.VISIBLE);
                // avatarY and iconY equal the onSwipe translations at progress 0, so the icons rest
                // where a swipe starts.
                controller.avatarView.setTranslationY(controller.avatarY);

                controller.unreadBadge.setVisibility(View.VISIBLE);

                controller.publishButton.setTranslationY(controller.iconY);
                controller.publishButton.setVisibility(View.GONE);
                controller.publishButton.setEnabled(false);

                // Mirrors onOpen: the capture button comes back on whichever fragment was given it
                // there.
                if (controller.publishFragment != null && controller.publishFragment.isAdded()) {
                    controller.publishFragment.setPublishButtonVisible(true);
                } else {
                    controller.cameraFragment.setTakePictureVisible(true);
                }

                // reset self page scroll
                SelfFragment selfFragment = controller.selfFragment;
                // The self list jumps to the top without animation and its stored scroll offset is
                // zeroed with it.
                ViewUtil.scrollToTop(selfFragment.recyclerView, false);
                selfFragment.internalScrollY = 0;

                controller.cameraFragment.setSwipeButtonsVisible(true);
                break;
            default:
        }

        controller.cameraFragment.setAutoRefresh(true);
        HomeBackStack.StackName top = controller.backStack.peek();

        // resume camera
        if (next != null && top == next) {
            // pop old top
            controller.backStack.pop();
            // hide kbd
            BusProvider.getBus().post(new HideSoftInputEvent());
            // restart camera
            controller.cameraFragment.setNeedStartCameraPreview(true);
        }
    }

    /**
     * Runs for each swipe frame. Left and right swipes slide the small avatar and badge sideways
     * by totalSwipe, the badge kept badgeOffsetX further along. Bottom swipes translate and scale
     * the avatar and publish icon in proportion to progress over the surface view's height, with
     * setDuration(0) applying each frame at once.
     */
    @Override
    public void onSwipe(SwipeLayout swipeLayout, int totalSwipe, int progress, SwipeLayout.DragEdge edge) {
        View iconView = swipeLayout.getSurfaceView();
        float size, offsetY;

        // swipe left or right
        if (edge == SwipeLayout.DragEdge.Left || edge == SwipeLayout.DragEdge.Right) {
            controller.avatarView.setTranslationX(totalSwipe);
            controller.unreadBadge.setTranslationX(totalSwipe + controller.badgeOffsetX);
        }
        // deal with vertically swipe
        else if (edge == SwipeLayout.DragEdge.Bottom) {
            // move and scale avatar and publish button with the swipe progress
            int maxSwipeOffset = iconView.getHeight();
            float scrollY;

            // Scales the self list's internal scroll by fullDistance / (fullDistance -
            // collapseDistance); example: 300 and 100 give a factor of 1.5, so a scroll of 40
            // counts as 60.
            scrollY = controller.selfFragment.getInternalScrollY() * (controller.fullDistance /
                    (controller.fullDistance - controller.collapseDistance));

            // Translation is linear in progress and equals avatarY at progress 0.
            offsetY = (scrollY + (controller.avatarY - controller.expandedAvatarY +
                    controller.sizeTarget - controller.sizeBase + controller.avatarSize / 2)) /
                    maxSwipeOffset * progress;
            offsetY += controller.avatarY;
            // Size grows by (sizeTarget - sizeBase) per surface height of negative progress, then
            // becomes a scale factor; example: sizeBase 40, sizeTarget 100, height 1000 and
            // progress -500 give size 70 and scale 1.75.
            size = controller.sizeBase + (controller.sizeTarget - controller.sizeBase) /
                    maxSwipeOffset * -progress;
            size /= controller.sizeBase;

            ViewCompat.animate(controller.avatarView)
                    .translationY(offsetY)
                    .scaleX(size)
                    .scaleY(size)
                    .setDuration(0)
                    .start();

            // As with the avatar, the icon's translation is iconY plus a term linear in progress,
            // so it equals iconY at progress 0.
            offsetY = (controller.iconY + controller.iconSize - controller.sizeBase + controller.avatarSize * 3) /
                    maxSwipeOffset * progress;
            offsetY += controller.iconY;
            // The icon scales from 1 toward sizeBase / iconSize; example: iconSize 20, sizeBase
            // 40, height 1000 and progress -500 give size 30 and scale 1.5.
            size = controller.iconSize +
                    (controller.sizeBase - controller.iconSize) / maxSwipeOffset * -progress;
            size /= controller.iconSize;

            ViewCompat.animate(controller.publishButton)
                    .translationY(offsetY)
                    .scaleX(size)
                    .scaleY(size)
                    .setDuration(0)
                    .start();
        }
    }
}
