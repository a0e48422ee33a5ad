/*
 * Shows that a back-press listener assigned to a BaseFragment before it is attached is called when
 * the hosting FragmentActivity receives the back key. Page is the smallest concrete fragment,
 * returning an empty FrameLayout as its view.
 */
package com.mironor.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A fragment's back-press listener hears the back key once the fragment's view is shown. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }
    }

    @Test
    public void aBackListenerSetBeforeTheViewHearsTheBackKey() {
        BaseFragment fragment = new Page();
        boolean[] heard = {false};
        fragment.backPressedListener = () -> heard[0] = true;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, and idling the looper finishes any posted work, so
        // its view exists before the key is sent.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // A true result means the key was consumed, here by the fragment's listener.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(heard[0]);
    }
}
