/*
 * Checks where SplashActivity sends each kind of user once its delay has run. afterSplash builds
 * the splash screen and advances the main looper by two seconds so that its delayed navigation
 * fires. It then returns the next activity the splash started. For a registered user, the test
 * also drains every started service to confirm the two constant fetches. It then sets the splash's
 * static database version fields to force the upgrade route.
 */
package com.mironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mironor.Api;
import com.mironor.network.RequestTest;
import com.mironor.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash screen sends each user where they belong and starts the constant fetches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the looper clock by two seconds is enough for the splash's delayed start to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aRegisteredUserGoesHome() {
        Api.stub();
        RequestTest.register("Home");
        assertEquals(HomeActivity.class.getName(), afterSplash().getComponent().getClassName());
        java.util.List<String> actions = new java.util.ArrayList<>();
        // Drains every started service; the order of the actions is not checked, only that both
        // are there.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            actions.add(service.getAction());
        }
        assertTrue(actions.contains("ConfigService.ACTION_FETCH_CONSTANT"));
        assertTrue(actions.contains("ConfigService.ACTION_FETCH_CONSTANT_WORD"));

        // an upgraded database (old version 2, as the database helper records it) moves data first
        SplashActivity.oldDatabaseVersion = 2;
        // These are static fields, so their values carry over into the next afterSplash call.
        SplashActivity.newDatabaseVersion = 3;
        Intent upgrade = afterSplash();
        assertEquals(DatabaseUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(2, upgrade.getIntExtra("bundle_old_version", 0));
        // The splash sets newDatabaseVersion back to 0 after routing, so later starts do not take
        // the upgrade route again.
        assertEquals(0, SplashActivity.newDatabaseVersion);
    }

    @Test
    public void aNewUserRegisters() {
        Api.signIn("", "");
        assertEquals(RegisterActivity.class.getName(), afterSplash().getComponent().getClassName());

        // leaving during the splash opens nothing afterwards
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back, then the full teardown, must cancel the delayed navigation; the assertion after
        // the same two-second wait shows nothing was started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
