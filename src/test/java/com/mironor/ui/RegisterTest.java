package com.mironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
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
        File file = new File(App.getContext().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Api.picture(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Api.waitFor(() -> cropper.findViewById(R.id.CropImageView) != null
                && ((com.edmodo.cropper.CropImageView) cropper.findViewById(R.id.CropImageView)).getCroppedImage() != null);
        cropper.onMenuItemClick(new RoboMenuItem(R.id.id_done));
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
    }

    @Test
    public void registerCreatesTheUserAndOpensHome() throws Exception {
        Api.stub();
        Api.signIn("", "");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        activity.findViewById(R.id.action_next).performClick();
        assertEquals(activity.getString(R.string.warning_register_avatar_missing), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.avatar_image).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        shadowOf(choices).performItemClick(1);
        pickAndCrop(activity, 0xffff8800);

        activity.findViewById(R.id.action_next).performClick();
        assertEquals(activity.getString(R.string.warning_register_name_missing), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name_edit)).setText("小林");
        activity.findViewById(R.id.action_next).performClick();
        assertEquals(activity.getString(R.string.warning_register_age_missing), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.dialog_positive_button).performClick();
        activity.findViewById(R.id.action_next).performClick();
        assertEquals(activity.getString(R.string.warning_register_gender_missing), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.female).performClick();
        activity.findViewById(R.id.action_next).performClick();
        Api.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });

        JSONObject user = Api.stub().user(AuthStore.getInstance().getUuid());
        assertEquals("小林", user.getString("name"));
        assertEquals(1, user.getIntValue("sex"));
        assertEquals(17, user.getIntValue("age"));
        assertNotNull(Api.stub().image(user.getString("avatar_uuid")));
        assertEquals("小林", AuthStore.getInstance().getCurrentUser().getName());
    }
}
