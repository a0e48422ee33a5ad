package com.mironor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.mironor.instances.AuthStore;
import com.mironor.instances.Preferences;

import java.util.concurrent.Callable;

import apistub.ApiStub;

/** Test helpers: the API stub, waiting for answers on the main looper, a signed-in user. */
public final class Api {
    private Api() {
    }

    public static ApiStub stub() {
        try {
            return ApiStub.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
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
        Preferences.getInstance().putString2("ticket", ticket);
        Preferences.getInstance().putString2("user_uuid", uuid);
    }

    public static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
