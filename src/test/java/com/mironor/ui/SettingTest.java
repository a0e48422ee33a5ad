/*
 * Tests the settings screen, and the same settings fragment hosted in FragmentContainerActivity,
 * against a fresh API stub with a registered user saved locally. The shared helpers cover the two
 * flows both hosts offer. clearCache fills the cache directory and the image loader, then checks
 * that one click empties both. checkUpdate clicks the update entry and waits for whichever answer
 * comes first, a toast or a new titled dialog. The update tests publish releases on the stub and
 * then follow the flow to the written apk file and the installer intent. They also cover what the
 * ignore timestamp in Preferences allows, a Wi-Fi background download, and a forced version that
 * cannot be dismissed.
 */
package com.mironor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mironor.Api;
import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ConstantBean;
import com.mironor.beans.TicketBean;
import com.mironor.database.DaoHelper;
import com.mironor.instances.Preferences;
import com.mironor.network.RequestTest;
import com.mironor.service.ConfigService;
import com.mironor.tools.CheckUpdateUtil;
import com.mironor.tools.Constants;
import com.mironor.tools.imageloader.ImageLoaderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;

/** The settings screen and the settings fragment in FragmentContainerActivity, against the API stub. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Replaced before each test, so releases published in one test never reach another.
     */
    private ApiStub stub;

    @Before
    public void signIn() {
        stub = Api.stub();
        // Registers the user on the stub and also saves it to the local database, where the screen
        // reads the name from.
        TicketBean me = RequestTest.register("Lin");
        DaoHelper.getInstance().saveUser(me.getUser());
    }

    /**
     * The toolbar's navigation button appears as an ImageButton child; every such child is
     * clicked, not just the first one found.
     */
    static void clickNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private static void clearCache(View button) throws Exception {
        File cache = App.getContext().getCacheDir();
        // One file in a subdirectory, one loose file and one cached bitmap cover the three kinds
        // of cache that clearing must empty.
        new File(cache, "pictures").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "pictures/a.jpg"))) {
            out.write(new byte[2048]);
        }
        new File(cache, "b.tmp").createNewFile();
        ImageLoaderManager.getInstance().putBitmap("kept", Api.picture(0xff000000));
        // Resetting first lets the wait below see only the toast from this click.
        ShadowToast.reset();
        button.performClick();
        Api.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(App.getContext().getString(R.string.message_clear_cache_done), ShadowToast.getTextOfLatestToast());
        // A length of 0 means the pictures directory itself is gone, not just its file.
        assertEquals(0, cache.listFiles().length);
        assertNull(ImageLoaderManager.getInstance().getBitmap("kept"));
        // Runs the main-looper tasks left after the toast, so the caller can then check that the
        // loading dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks update and waits for the answer: the update dialog, or null after the no-update toast. */
    private static Dialog checkUpdate(View button) {
        ShadowToast.reset();
        // The previous dialog is kept so the wait only accepts a new one, and only one with a
        // title view, which rules out other dialogs such as loading.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        Api.waitFor(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_textView) != null);
        // If a toast appeared, null is returned even when a dialog also showed.
        return ShadowToast.getLatestToast() != null ? null : ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheUserClearTheCacheAndClose() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Lin", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // the ad entry is only for systems before Lollipop
        assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
        clearCache(activity.findViewById(R.id.clear_cache));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
        clickNavigation((Toolbar) activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckOffersTheReleaseToIgnoreOrToDownload() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View update = activity.findViewById(R.id.update);
        // Release 1 is not newer than the app, so the check answers with the no-update toast, with
        // the version name appended.
        stub.publishRelease(1, "", null);
        assertNull(checkUpdate(update));
        assertEquals(activity.getString(R.string.message_no_update) + "(1.0-official)", ShadowToast.getTextOfLatestToast());
        String host = System.getProperty("api.host");
        // An unreachable port makes the request fail; the toast then lacks the version suffix, and
        // the finally block restores the stub host for the rest of the test.
        System.setProperty("api.host", "127.0.0.1:1");
        try {
            assertNull(checkUpdate(update));
            assertEquals(activity.getString(R.string.message_no_update), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("api.host", host);
        }

        byte[] apk = {5, 4, 3};
        stub.publishRelease(2, "修了好多", apk);
        Dialog dialog = checkUpdate(update);
        assertEquals(activity.getString(R.string.update_title), text(dialog, R.id.dialog_title_textView));
        assertEquals("修了好多", text(dialog, R.id.dialog_message_textView));
        assertEquals(activity.getString(R.string.update_button_to_ignore), text(dialog, R.id.dialog_negative_button));
        dialog.findViewById(R.id.dialog_negative_button).performClick();
        assertFalse(dialog.isShowing());
        // Ignoring stores the current time; 10 seconds allows for the test's own run time.
        assertTrue(System.currentTimeMillis() - Preferences.getInstance().getLong("ignore_update_timestamp") < 10000);
        // within a day of ignoring, the check on its own shows nothing; a manual check still does
        assertFalse(new CheckUpdateUtil().checkUpdate(activity, false));
        // Moving the timestamp back 25 hours puts it past the one-day window, so the automatic
        // check shows the dialog again.
        Preferences.getInstance().commitLong("ignore_update_timestamp", System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertTrue(new CheckUpdateUtil().checkUpdate(activity, false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        dialog = checkUpdate(update);
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertFalse(dialog.isShowing());
        // Exactly one service must run, the download.
        assertEquals(1, Api.runServices());
        shadowOf(Looper.getMainLooper()).idle();
        // The apk is saved as update_ followed by the release code, with the published bytes
        // unchanged.
        assertArrayEquals(apk, Files.readAllBytes(new File(App.getContext().getExternalFilesDir(null), "update_2.apk").toPath()));
        // After the download, the installer is opened with the apk MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void onWifiTheUpdateComesUnaskedAndAForcedOneCannotBeIgnored() throws Exception {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        stub.publishRelease(4, "", new byte[]{9});
        // Fetching the constants fills Constants.getServiceConstant, which the forced-update part
        // below changes.
        ConfigService.startAction("ConfigService.ACTION_FETCH_CONSTANT");
        Api.runServices();
        // A zero timestamp makes sure no earlier ignore holds the check back.
        Preferences.getInstance().commitLong("ignore_update_timestamp", 0);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is what turns the check into a silent background download.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(new CheckUpdateUtil().checkUpdate(activity, false));
        // The check returns true without opening any dialog, because the latest dialog is still
        // the one from before.
        assertSame(before, ShadowDialog.getLatestDialog());
        // The silent path also records a timestamp, so the automatic check waits before coming
        // back.
        assertTrue(Preferences.getInstance().getLong("ignore_update_timestamp") > 0);
        assertEquals(1, Api.runServices());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(App.getContext().getExternalFilesDir(null), "update_4.apk").exists());
        // A background download opens no installer.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        ConstantBean forced = Constants.getServiceConstant();
        // A least version of 2 is above the app's version, so the release becomes forced.
        forced.setLeast_version_code("2");
        Constants.setServiceConstant(forced);
        assertTrue(new CheckUpdateUtil().checkUpdate(activity, false));
        forced.setLeast_version_code("0"); // the constants stay for later tests
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_button_to_dismiss), text(dialog, R.id.dialog_negative_button));
        dialog.onBackPressed();
        // A forced dialog stays open on back, and its negative button reads dismiss instead of
        // ignore.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void containerShowsTheSettingsFragmentWhichWorksThere() throws Exception {
        Intent intent = new Intent(App.getContext(), FragmentContainerActivity.class)
                .putExtra("FragmentContainerActivity.BUNDLE_FRAGMENT_CLASS_NAME", SettingFragment.class.getName());
        ActivityController<FragmentContainerActivity> controller = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        Activity activity = controller.get();
        assertEquals(activity.getString(R.string.version_prefix) + "1.0", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
        clearCache(activity.findViewById(R.id.clear_cache));

        stub.publishRelease(3, "", new byte[]{1});
        Dialog dialog = checkUpdate(activity.findViewById(R.id.update));
        // An empty release note hides the message area completely.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_message_scroll).getVisibility());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // The positive button starts the download service with a URL built from the api.host
        // property.
        assertEquals("https://" + System.getProperty("api.host") + "/download/android",
                shadowOf(activity.getApplication()).getNextStartedService().getStringExtra("url"));

        // recreated, the activity keeps the restored fragment (with its state) and adds none
        ((FragmentContainerActivity) activity).getSupportFragmentManager().findFragmentById(R.id.realtabcontent).setUserVisibleHint(false);
        // recreate goes through saving and restoring state; counting SettingFragment instances
        // catches an extra fragment being added, and the false visible hint shows the restored one
        // kept its state.
        activity = controller.recreate().get();
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingFragment) {
                fragments.add(fragment);
            }
        }
        assertEquals(1, fragments.size());
        assertFalse(fragments.get(0).getUserVisibleHint());
        clickNavigation((Toolbar) activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());
    }
}
