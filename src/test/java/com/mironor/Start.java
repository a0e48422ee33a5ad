/*
 * Launches the app the way a home screen would and follows it to the screen where it stops. Each
 * activity is built and set up. The main looper is then run forward in 200 ms steps until the
 * activity starts another, and that intent becomes the next one to build. The last activity's
 * visible text is then printed.
 */
package com.mironor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: with the API stand-in running, Robolectric, the host here, creates App and launches
 * the launcher activity, follows the screens that it opens, and prints the one it lands on. Run
 * it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        apistub.ApiStub.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher activity declared for this package; its component is put on the
        // intent so the class can be loaded by name.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        System.out.println("App created: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent next = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity shown = null;
        while (next != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            shown = controller.get();
            System.out.println("opened " + shown.getClass().getSimpleName());
            // Waits up to 30 steps of 200 ms, six seconds of looper time; if no activity is
            // started by then, next stays null and the walk ends.
            for (int i = 0; i < 30 && (next = shadowOf(shown).getNextStartedActivity()) == null; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
        }
        System.out.println("screen: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Skipping GONE and INVISIBLE views also skips all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
