/*
 * Drives the registration screen under Robolectric and checks what reaches the API stub. The
 * activity starts its picker, camera and crop screens for a result. The static helpers answer
 * those requests in order: they write a one-color picture where the activity will look for it,
 * return that result, and then run the crop screen that the activity started next. When the crop
 * is done, they hand the crop screen's result code back to the activity. The tests fill in one
 * field after another and assert each warning toast, then read the stored user back from the stub.
 * A separate test feeds a rotated JPEG through a content uri to the crop screen on its own.
 */
package com.mironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mironor.Api;
import com.mironor.App;
import com.mironor.R;
import com.mironor.instances.AuthStore;
import com.mironor.ui.crop.CropImageActivity;
import com.mironor.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Registering: an avatar picked and cropped, name, sex and age; each missing field warns. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Answers the gallery pick that the activity asked for with a picture file, then crops it. */
    public static void pickAndCrop(Activity activity, int color) throws Exception {
        // The file lives in the app cache under a fixed name, so every call overwrites the
        // previous picture.
        File file = new File(App.getContext().getCacheDir(), "picked.png");
        write(file, color);
        // The action is read from the intent carried in the EXTRA_INTENT extra, not from the outer
        // intent, because the activity wraps its GET_CONTENT request that way.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The answer carries the file uri as its data, the way a picker's result would.
        crop(activity, pick, new Intent().setData(Uri.fromFile(file)));
    }

    /** The camera app that the activity asked for writes its picture to the capture's output file. */
    public static ShadowActivity.IntentForResult shoot(Activity activity, int color) throws Exception {
        // The camera request is expected to be the next activity the activity started for a
        // result, with no wrapper around it.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // EXTRA_OUTPUT names the file the activity will read, so the picture is written there
        // before any result is returned.
        write(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), color);
        return capture;
    }

    /** Takes a picture with the camera app, then crops it. */
    public static void shootAndCrop(Activity activity, int color) throws Exception {
        // The camera answer has no data intent, since the activity already chose the output file.
        crop(activity, shoot(activity, color), null);
    }

    /** Writes a picture of one color to the file, as a picker or camera app would. */
    public static void write(File file, int color) throws Exception {
        // try-with-resources closes the stream, so the file is complete before the activity opens
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Api.picture(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Returns the picture to the activity, which opens the crop screen; once it shows, it is cropped. */
    private static void crop(Activity activity, ShadowActivity.IntentForResult asked, Intent answer) {
        ShadowActivity shadow = shadowOf(activity);
        // receiveResult calls onActivityResult at once, and that is what starts the crop screen
        // read on the next line.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, answer);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The cropper is built from the exact intent the activity started, so it sees the same
        // data and extras.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The picture loads asynchronously; clicking done before the ImageView has a drawable
        // would leave nothing to crop.
        Api.waitFor(() -> ((ImageView) cropper.findViewById(R.id.ImageView_image)).getDrawable() != null);
        cropper.onMenuItemClick(new RoboMenuItem(R.id.id_done));
        // Only the cropper's result code goes back, with null data.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
    }

    /**
     * Polls the started-activity queue until a HomeActivity intent comes up; every poll takes one
     * entry off the queue, so any earlier starts are dropped.
     */
    private static void waitForHome(Activity activity) {
        Api.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void registerCreatesTheUserAndOpensHome() throws Exception {
        Api.stub();
        Api.signIn("", "");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // Each click on next reports only the first missing field; the toasts below pin the order
        // as avatar, name, age, then gender.
        activity.findViewById(R.id.action_next).performClick();
        assertEquals(activity.getString(R.string.warning_register_avatar_missing), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.avatar_image).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Item 1 of the avatar dialog leads to the gallery pick; the camera test uses item 0.
        shadowOf(choices).performItemClick(1);
        pickAndCrop(activity, 0xffff8800);

        activity.findViewById(R.id.action_next).performClick();
        assertEquals(activity.getString(R.string.warning_register_name_missing), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name_edit)).setText("小林");
        activity.findViewById(R.id.action_next).performClick();
        assertEquals(activity.getString(R.string.warning_register_age_missing), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the age picker without moving it keeps its default, which the age assertion
        // below shows is stored as 17.
        picker.findViewById(R.id.dialog_positive_button).performClick();
        activity.findViewById(R.id.action_next).performClick();
        assertEquals(activity.getString(R.string.warning_register_gender_missing), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.female).performClick();
        activity.findViewById(R.id.action_next).performClick();
        waitForHome(activity);

        // The user is read from the stub by the uuid in AuthStore, so the check covers what was
        // sent to the server and not just the screen.
        JSONObject user = Api.stub().user(AuthStore.getInstance().getUuid());
        assertEquals("小林", user.getString("name"));
        // Choosing female is expected to store sex as 1.
        assertEquals(1, user.getIntValue("sex"));
        assertEquals(17, user.getIntValue("age"));
        assertNotNull(Api.stub().image(user.getString("avatar_uuid")));
        // The local current user must carry the new name as well.
        assertEquals("小林", AuthStore.getInstance().getCurrentUser().getName());
    }

    @Test
    public void aCameraShotBecomesTheAvatar() throws Exception {
        Api.stub();
        Api.signIn("", "");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.avatar_image).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(0);
        shootAndCrop(activity, 0xff0088ff);
        ((EditText) activity.findViewById(R.id.name_edit)).setText("小周");
        activity.findViewById(R.id.age).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        activity.findViewById(R.id.male).performClick();
        activity.findViewById(R.id.action_next).performClick();
        waitForHome(activity);
        // Only the avatar upload matters here; the stub must hold an image under the user's
        // avatar_uuid.
        assertNotNull(Api.stub().image(Api.stub().user(AuthStore.getInstance().getUuid()).getString("avatar_uuid")));
    }

    /** A gallery hands over a content uri; the crop screen turns the picture as its EXIF says. */
    @Test
    public void aTurnedPictureFromTheGalleryIsCroppedUpright() throws Exception {
        // a photo, wider than high, of some size (noise, as a photo's detail)
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(160, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise, and so the same encoded JPEG, on every run.
        java.util.Random random = new java.util.Random(1);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 80; y++) {
                photo.setRGB(x, y, random.nextInt());
            }
        }
        java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
        // ImageIO writes no EXIF, so on its own this JPEG would show landscape.
        javax.imageio.ImageIO.write(photo, "jpg", plain);
        // an EXIF block after the JPEG's start: one tag, orientation 6 (turned 90 degrees)
        java.io.ByteArrayOutputStream turned = new java.io.ByteArrayOutputStream();
        turned.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0});
        // The encoder's output is copied without its first two bytes, the JPEG start, because the
        // block written above already opens the stream.
        turned.write(plain.toByteArray(), 2, plain.size() - 2);
        byte[] jpeg = turned.toByteArray();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The supplier returns a fresh stream on each open, so the crop screen can read the uri
        // more than once.
        shadowOf(App.getContext().getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(jpeg));
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, new Intent().setData(picked)).setup().get();
        ImageView shown = (ImageView) cropper.findViewById(R.id.ImageView_image);
        Api.waitFor(() -> shown.getDrawable() != null);
        // The source is 160 by 80; a drawable taller than wide shows the EXIF turn was applied.
        assertTrue(shown.getDrawable().getIntrinsicHeight() > shown.getDrawable().getIntrinsicWidth());
    }
}
