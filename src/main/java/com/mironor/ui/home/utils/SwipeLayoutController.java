/*
 * Coordinates the home screen's swipe pages: a camera page underneath, discovery, nearby and self
 * pages opened from the left, right and bottom edges, and a publish page whose fragment
 * resetToCamera swaps out of the camera container. The controller owns the page fragments and a
 * HomeBackStack whose top names the current page. Its public view and geometry fields must be set
 * by the owning screen before any swipe, key or click reaches it. handleSwipeKey, handleBackPress
 * and the click listeners drive the SwipeLayout, while the SwipeStateListener from
 * getSwipeListener reacts to the layout's callbacks by pushing and popping the stack.
 */
package com.mironor.ui.home.utils;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.mironor.R;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ExitPublishEvent;
import com.mironor.ui.home.CameraFragment;
import com.mironor.ui.home.DiscoveryFragment;
import com.mironor.ui.home.NearbyFragment;
import com.mironor.ui.home.PublishFragment;
import com.mironor.ui.home.SelfFragment;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.HomeUnreadCountView;
import com.mironor.view.widget.swipelayout.SwipeLayout;

public class SwipeLayoutController {

    // ui instances
    public SwipeLayout swipeLayout;
    public CircleNetworkImageView avatarView;
    public ViewStub guideStub;
    public ImageView publishButton;
    /**
     * Its visibility is changed by setUnreadCount only while Camera or Publish is on top; the
     * swipe listener hides it when the self page opens and shows it when that page closes.
     */
    public HomeUnreadCountView unreadBadge;

    // fragments, back stack and fragment manager
    public FragmentManager fragmentManager;
    public CameraFragment cameraFragment;
    public SelfFragment selfFragment;
    public DiscoveryFragment discoveryFragment;
    public NearbyFragment nearbyFragment;
    /**
     * Not created here; it stays null until assigned from outside, and resetToCamera sets it back
     * to null.
     */
    public PublishFragment publishFragment;
    /**
     * Starts with Camera on it, pushed at the end of the constructor, so peek has a value from the
     * first swipe on.
     */
    public HomeBackStack backStack = new HomeBackStack();

    // variables for avatar scaling and moving
    public float sizeBase, sizeTarget;
    /**
     * Geometry read by SwipeStateListener.onSwipe. avatarY and iconY are also the resting
     * translations restored in onClosed.
     */
    public float avatarSize, expandedAvatarY, collapseDistance, fullDistance;
    public float avatarY;

    // variables for moving icon
    public float iconSize, iconY;

    // horizontal offset of the unread badge
    public float badgeOffsetX;

    // how far the small avatar hangs below the bottom edge
    public float avatarOffset;

    // guide view
    View guideView;

    // constructor with fragment manager to init view
    public SwipeLayoutController(FragmentManager fm) {
        fragmentManager = fm;

        // These four page fragments are created once and kept for the controller's life;
        // resetToCamera puts the same camera instance back.
        cameraFragment = CameraFragment.newInstance();
        selfFragment = SelfFragment.newInstance();
        discoveryFragment = DiscoveryFragment.newInstance();
        nearbyFragment = NearbyFragment.newInstance();

        // Each fragment goes into its own container, tagged with its StackName string so it can be
        // found by tag later.
        FragmentTransaction ta = fm.beginTransaction();
        ta.add(R.id.home_camera_view, cameraFragment, HomeBackStack.StackName.Camera.getValue());
        ta.add(R.id.home_self_view, selfFragment, HomeBackStack.StackName.Self.getValue());
        ta.add(R.id.home_discovery_view, discoveryFragment, HomeBackStack.StackName.Discovery.getValue());
        ta.add(R.id.home_nearby_view, nearbyFragment, HomeBackStack.StackName.Nearby.getValue());

        // commitAllowingStateLoss lets the transaction run even after the host has saved its
        // state, accepting that the change can be lost if that state is restored.
        ta.commitAllowingStateLoss();

        // init backstack with camera
        backStack.push(HomeBackStack.StackName.Camera);
    }

    public void setHomePublishButtonResource(int resourceId) {
        publishButton.setImageResource(resourceId);
    }

    public void setUnreadCount(int count) {
        unreadBadge.setCount(count);

        // Example: count 3 with Camera on top shows the badge, count 0 hides it; with Self on top
        // the number is updated but visibility is left to the swipe listener.
        HomeBackStack.StackName top = backStack.peek();
        if (top == HomeBackStack.StackName.Camera || top == HomeBackStack.StackName.Publish) {
            unreadBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns from the publish page to the camera: re-enables both horizontal swipes, puts the
     * camera fragment back, reattaches discovery and nearby, drops the publish fragment and
     * restores the publish icon. top is popped only if it is still on top, so a repeated call with
     * Publish finds Camera on top and pops nothing.
     */
    public final void resetToCamera(final HomeBackStack.StackName top) {
        // reset to camera fragment
        swipeLayout.setLeftSwipeEnabled(true);
        swipeLayout.setRightSwipeEnabled(true);

        // replace removes whatever fragment fills the camera container, such as the publish page,
        // before adding the camera fragment again.
        FragmentTransaction ta = fragmentManager.beginTransaction();
        ta.replace(R.id.home_camera_view, cameraFragment, HomeBackStack.StackName.Camera.getValue());
        // attach rebuilds the views of a detached fragment; on a fragment that is already attached
        // it does nothing.
        ta.attach(discoveryFragment);
        ta.attach(nearbyFragment);
        ta.commitAllowingStateLoss();

        publishFragment = null;

        if (backStack.peek() == top)
            backStack.pop();

        setHomePublishButtonResource(R.drawable.icon_publish_selector);
    }

    /**
     * Turns a navigation key into SwipeLayout calls. A key naming the page already on top is
     * ignored; otherwise a non-camera page on top is popped and closed first, and then the
     * requested edge is opened. Example: with Self on top, swipe_to_nearby pops Self, closes the
     * layout and opens the right edge. An unknown key leaves edge null and only returns to the
     * camera.
     */
    public final void handleSwipeKey(String eventKey) {
        // decide next back stack top and backstack action
        HomeBackStack.StackName top = backStack.peek();

        // Stays null for swipe_to_camera, so nothing is opened after the close.
        SwipeLayout.DragEdge edge = null;

        switch (eventKey) {
            case "swipe_to_camera":
                if (top == HomeBackStack.StackName.Camera) {
                    return;
                }
                break;
            case "swipe_to_discovery":
                if (top == HomeBackStack.StackName.Discovery) {
                    return;
                }
                edge = SwipeLayout.DragEdge.Left;
                break;
            case "swipe_to_nearby":
                if (top == HomeBackStack.StackName.Nearby) {
                    return;
                }
                edge = SwipeLayout.DragEdge.Right;
                break;
            case "swipe_to_self":
                if (top == HomeBackStack.StackName.Self) {
                    return;
                }
                edge = SwipeLayout.DragEdge.Bottom;
        }

        // if not at camera, return to camera before go to other page
        if (top != HomeBackStack.StackName.Camera) {
            // A preview restart is requested before the current page is popped and closes, leaving
            // Camera back on top; popped first, so the swipe listener's onClosed finds it gone.
            cameraFragment.setNeedStartCameraPreview(true);
            backStack.pop();
            swipeLayout.close();
        }

        if (edge != null) {
            swipeLayout.open(edge);
            // Opening a page cancels the preview restart requested before the close.
            cameraFragment.setNeedStartCameraPreview(false);
        }
    }

    /**
     * The publish button, shown on the self page, goes back to the camera to take a picture.
     */
    public static final class PublishButtonClickListener implements View.OnClickListener {
        final SwipeLayoutController controller;

        public PublishButtonClickListener(SwipeLayoutController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View view) {
            // With Camera already on top this returns at once; otherwise it pops and closes the
            // current page.
            controller.handleSwipeKey("swipe_to_camera");
        }
    }

    /**
     * Each call returns a new SwipeStateListener bound to this controller; the SwipeLayout must be
     * given it for the stack to follow swipes.
     */
    public SwipeLayout.SwipeListener getSwipeListener() {
        return new SwipeStateListener(this);
    }

    /**
     * Handles back for the page named by back and returns whether it did. Side pages only close
     * the layout, leaving the pop to the swipe listener's onClosed. On the publish page with
     * bubbles placed, back first hides an open add-bubble panel and on a later press posts
     * ExitPublishEvent(false); with no bubbles it returns to the camera. Camera returns false so
     * the caller handles back itself.
     */
    public final boolean handleBackPress(HomeBackStack.StackName back) {
        boolean handled = true;
        switch (back) {
            case Discovery:
            case Self:
            case Nearby:
                swipeLayout.close();
                break;
            case Publish:
                // publishFragment must be non-null whenever back is Publish.
                if (publishFragment.bubbleEditorLayout.getChildCount() != 0) {
                    if (publishFragment.addBubbleLayout.getVisibility() == View.VISIBLE) {
                        publishFragment.addBubbleLayout.setVisibility(View.GONE);
                    } else {
                        BusProvider.getBus().post(new ExitPublishEvent(false));
                    }
                } else
                    resetToCamera(back);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * Closes whichever side page is open, returning the layout to the camera; the stack is updated
     * by the swipe listener's onClosed.
     */
    public static final class CloseClickListener implements View.OnClickListener {

        final SwipeLayoutController controller;

        public CloseClickListener(SwipeLayoutController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View view) {
            // back to camera page
            controller.swipeLayout.close();
        }
    }

    /**
     * Opens the bottom edge directly, without handleSwipeKey's checks, so no other open page is
     * closed or popped first.
     */
    public static final class OpenSelfClickListener implements View.OnClickListener {

        final SwipeLayoutController controller;

        public OpenSelfClickListener(SwipeLayoutController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View view) {
            // swipe to self page
            controller.swipeLayout.open(SwipeLayout.DragEdge.Bottom);
        }
    }
}
