/*
 * Drives the home activity in Robolectric against the API stub, with a registered user saved
 * locally before the activity is built. It first checks that the four page fragments can be found
 * by tag and that the avatar and publish button exist. It then follows the top of the swipe
 * controller's back stack through each kind of move: a swipe key in a new intent, back, an avatar
 * click, and a swipe key in the launch intent of a newly built activity. Every move is followed by
 * idling the main looper, because the checks read state that the page switch settles there.
 */
package com.mironor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mironor.Api;
import com.mironor.R;
import com.mironor.network.RequestTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen: its pages, the keys that move between them and the back stack. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsItsPagesAndMovesBetweenThem() {
        Api.stub();
        // The registered user is written to the local database before the activity exists, so the
        // home screen is built with a user already stored.
        com.mironor.database.DaoHelper.getInstance().saveUser(RequestTest.register("Swiper").getUser());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // setup() runs create through resume. Idling then runs the work queued on the main looper
        // before the fragments are looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Camera"));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Nearby"));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Discovery"));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Self"));
        assertEquals(View.VISIBLE, home.swipeController.avatarView.getVisibility());
        assertNotNull(home.swipeController.publishButton);
        // peek() returns a stack name whose getValue() matches the fragment tag, so "Camera" here
        // is the same string as the tag checked above.
        assertEquals("Camera", home.swipeController.backStack.peek().getValue());

        // a key in the intent opens a page; back returns to the camera
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra(HomeActivity.BUNDLE_SWIPE_TO_FRAGMENT, "swipe_to_nearby"));
        shadowOf(Looper.getMainLooper()).idle();
        // newIntent goes to the running activity, and its swipe key pushes Nearby onto the stack.
        assertEquals("Nearby", home.swipeController.backStack.peek().getValue());
        // Back pops Nearby, which leaves the camera page on top again.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", home.swipeController.backStack.peek().getValue());

        // the avatar opens the own page
        home.swipeController.avatarView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Self", home.swipeController.backStack.peek().getValue());

        // a home that a link starts afresh opens the page that the link names
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(home, HomeActivity.class)
                .putExtra(HomeActivity.BUNDLE_SWIPE_TO_FRAGMENT, "swipe_to_nearby")).setup().get();
        // The key arrives in the starting intent of a second activity rather than through
        // newIntent, and that path also lands on Nearby.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nearby", home.swipeController.backStack.peek().getValue());
    }
}
