/*
 * Helpers shared by the Robolectric tests. stub resets app-wide static state before starting the
 * API stub, and signIn stores a ticket where the app's requests look for it. waitFor, runServices
 * and picture let a test drive asynchronous answers, started services and image uploads from a
 * single test thread.
 */
package com.mironor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.mironor.instances.AuthStore;
import com.mironor.instances.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apistub.ApiStub;

/** Test helpers: the API stub, waiting for answers on the main looper, a signed-in user. */
public final class Api {
    private Api() {
    }

    /** Starts the API stub once, and gives each test a fresh start (see freshStart). */
    public static ApiStub stub() {
        // Any checked failure here becomes an AssertionError, so callers need no throws clause.
        try {
            freshStart();
            return ApiStub.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the image URL pattern, the image loader and the screen size afresh, as a new start of
     * the app would: Robolectric drops the main looper's pending messages between tests, so
     * Volley's loader would wait forever for a batch of images that was dropped, and the pattern
     * and the screen size (which tests give in their qualifiers) are kept for the process.
     */
    public static void freshStart() throws Exception {
        for (java.lang.reflect.Field field : new java.lang.reflect.Field[]{
                com.mironor.tools.Constants.class.getDeclaredField("imageUrlPattern"),
                com.mironor.tools.imageloader.ImageLoaderManager.class.getDeclaredField("instance"),
                App.class.getDeclaredField("screenWidth"), App.class.getDeclaredField("screenHeight")}) {
            field.setAccessible(true);
            // A primitive int field can't be set to null through reflection, so int fields get 0
            // and the others null.
            field.set(null, field.getType() == int.class ? 0 : null);
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                // The condition is checked before each idle, so one that is already true returns
                // at once, and a stuck one fails with "timed out" after ten seconds.
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                // The short sleep gives threads other than the test's own time to run before the
                // next check.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the app in with a ticket, as registering does. */
    public static void signIn(String ticket, String uuid) {
        AuthStore.getInstance().ticket = ticket;
        AuthStore.getInstance().uuid = uuid;
        // Sets both the in-memory AuthStore and the stored preferences, so the sign-in is seen by
        // code reading either.
        Preferences.getInstance().commitString("ticket", ticket);
        Preferences.getInstance().commitString("user_uuid", uuid);
    }

    /**
     * Runs the services that the app started, in order, as the system would (each IntentService
     * handles its intent); returns how many ran.
     */
    public static int runServices() {
        int count = 0;
        // Each call takes the next started service off Robolectric's queue, so services started
        // while one is handled are run too; the loop ends when the queue is empty.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; count++) {
            try {
                Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
                Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return count;
    }

    public static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
