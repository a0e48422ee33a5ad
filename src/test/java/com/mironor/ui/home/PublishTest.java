/*
 * Covers the two ways into the publish page: taking a shot with the camera, and picking a picture
 * from the gallery. A test may then lay bubbles on the picture, publish it, or leave the page. The
 * camera path sets up two cameras in ShadowCamera, hands the camera page its surface, switches
 * cameras and delivers a JPEG through the controller's picture callback. The publish path fails
 * once against an unreachable host and then retries. The results are checked in the stub: the
 * post's text, the width of the stored image and the post's appearance in another user's nearby
 * feed. addBubble drives the same add layer in both tests.
 */
package com.mironor.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.TicketBean;
import com.mironor.database.DaoHelper;
import com.mironor.network.RequestTest;
import com.mironor.ui.RegisterTest;
import com.mironor.ui.camera.utils.CameraController;
import com.mironor.ui.camera.widget.CameraTextureView;
import com.mironor.view.dialog.DialogBuilder;
import com.mironor.view.widget.bubble.ArrowDirection;
import com.mironor.view.widget.bubble.BubbleEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** Taking or picking a picture, laying bubbles on it and publishing it to the server. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private static HomeActivity home(ActivityController<HomeActivity> controller) {
        // setup() runs create through resume, and the idle then runs the queued work before the
        // test reads any fragment.
        HomeActivity home = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a bubble on the publish page: the add button, a direction, then the text. */
    private static BubbleEditor addBubble(PublishFragment page, String text) {
        // The add layer is shown first, as the page would show it when adding starts.
        page.addBubbleLayout.setVisibility(View.VISIBLE);
        View direction = null;
        for (int i = 0; i < page.addBubbleLayout.getChildCount(); i++) {
            View child = page.addBubbleLayout.getChildAt(i);
            // Direction views are told apart by their ArrowDirection tag. If several exist, the
            // last one found is clicked. Every other enabled, clickable child is clicked as it is
            // reached.
            if (child.getTag() instanceof ArrowDirection) {
                direction = child;
            } else if (child.hasOnClickListeners() && child.isEnabled()) {
                child.performClick();
            }
        }
        // At least one child must carry an ArrowDirection tag, or direction stays null and this
        // call throws.
        direction.performClick();
        idle();
        // The new editor is appended last to bubbleEditorLayout, so the last child is the bubble
        // just added.
        BubbleEditor editor = (BubbleEditor) page.bubbleEditorLayout.getChildAt(page.bubbleEditorLayout.getChildCount() - 1);
        editor.editText.setText(text);
        return editor;
    }

    @Test
    public void aPictureTakenWithBubblesIsPublishedAndFoundNearby() throws Exception {
        Api.stub();
        TicketBean me = RequestTest.register("Shooter");
        DaoHelper.getInstance().saveUser(me.getUser());
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 faces back and id 1 faces front. The later checks tell the two cameras apart
        // by these ids.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        HomeActivity home = home(Robolectric.buildActivity(HomeActivity.class));
        CameraFragment cameraPage = home.swipeController.cameraFragment;
        CameraTextureView cameraView = (CameraTextureView) cameraPage.getView().findViewById(R.id.camera);
        // the device hands the camera page its surface: the camera opens and previews
        cameraView.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // The test polls until the controller holds an open camera that is previewing. The first
        // camera to open is id 0, the back one.
        Api.waitFor(() -> CameraController.getInstance().camera != null
                && shadowOf(CameraController.getInstance().camera).isPreviewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // the other camera's preview is sized anew, though the view already has the screen's width
        int previewHeight = cameraView.getLayoutParams().height;
        // The height is forced to 1 so that the assertion after the switch can pass only if
        // switching sizes the preview again.
        cameraView.getLayoutParams().height = 1;
        // In this flow the shutter button switches cameras: the wait below expects id 1 to be
        // opened and previewing.
        cameraPage.getView().findViewById(R.id.shutter_button).performClick();
        Api.waitFor(() -> ShadowCamera.getLastOpenedCameraId() == 1 && CameraController.getInstance().camera != null
                && shadowOf(CameraController.getInstance().camera).isPreviewing());
        assertEquals(previewHeight, cameraView.getLayoutParams().height);

        // the shot: the device's camera delivers its JPEG to the picture callback
        cameraPage.getView().findViewById(R.id.btn_take_picture).performClick();
        idle();
        Camera camera = CameraController.getInstance().camera;
        // Autofocus may or may not be requested. It is answered with success only when asked, and
        // the shot goes on either way.
        if (shadowOf(camera).hasRequestedAutoFocus()) {
            shadowOf(camera).invokeAutoFocusCallback(true, camera);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff3366cc);
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A 64x48 single-colour bitmap is compressed to JPEG at quality 90 and passed to
        // onPictureTaken, which opens the publish page.
        CameraController.getInstance().onPictureTaken(jpeg.toByteArray(), CameraController.getInstance().camera);
        idle();
        PublishFragment page = home.swipeController.publishFragment;
        assertNotNull(page);
        assertEquals("Publish", home.swipeController.backStack.peek().getValue());

        // bubbles: two added, one removed again
        addBubble(page, "你好");
        BubbleEditor second = addBubble(page, "再见");
        // With a bubble written, the publish button is enabled.
        assertTrue(page.getView().findViewById(R.id.publish).isEnabled());
        second.closeButton.performClick();
        assertEquals(1, page.bubbleEditorLayout.getChildCount());

        // the first try fails (no server), the retry goes through
        String host = System.getProperty("api.host");
        // api.host must already be set, because the System.setProperty call that restores it
        // throws on a null value. Port 1 on loopback is what makes this first try fail.
        System.setProperty("api.host", "127.0.0.1:1");
        page.getView().findViewById(R.id.publish).performClick();
        // The publish runs as queued service work, and the failure shows the dialog's cancel
        // button.
        Api.runServices();
        idle();
        PublishDialog dialog = page.getPublishDialog();
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
        System.setProperty("api.host", host);
        // The host is restored before this click, so the retry reaches the stub and the cancel
        // button hides.
        dialog.cancelButton.performClick();
        Api.runServices();
        idle();
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        // The message layout appears only after three seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.message_layout).getVisibility());
        // a share choice hands the post to WeChat and closes the dialog
        dialog.findViewById(R.id.wechat).performClick();
        idle();
        // The last request given to WXAPIFactory must be a SendMessageToWX.Req titled with
        // share_title.
        assertTrue(((com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req) com.tencent.mm.sdk.openapi.WXAPIFactory.lastRequest)
                .message.title.equals(home.getString(R.string.share_title)));
        assertTrue(dialog.finished);

        List<JSONObject> mine = Api.stub().postsBy(me.getUser().getUuid());
        // The failed try stored nothing, so the user has exactly one post, and its text is that of
        // the bubble that was kept.
        assertEquals(1, mine.size());
        assertEquals("你好", mine.get(0).getString("text"));
        // the bubbles were drawn 1:1 on the shot, which is as wide as the layer that they were laid on
        byte[] image = Api.stub().image(mine.get(0).getString("image_uuid"));
        // The stored image is exactly as wide as the bubble layer, which shows the bubbles were
        // drawn at a 1:1 scale.
        assertEquals(page.bubbleEditorLayout.getWidth(), android.graphics.BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());

        RequestTest.register("Neighbour");
        // The post appears in another user's nearby list, and only there, because the author's own
        // feed leaves it out.
        assertTrue(RequestTest.nearbyPostUuids().contains(mine.get(0).getString("uuid")));
    }

    @Test
    public void aPickedPictureWithATopicAndLeavingAsksFirst() throws Exception {
        Api.stub();
        TicketBean me = RequestTest.register("Picker");
        DaoHelper.getInstance().saveUser(me.getUser());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = home(controller);
        // A topic sent as BUNDLE_TOPIC_NAME is later carried into the publish bean.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra(HomeActivity.BUNDLE_TOPIC_NAME, "春天"));

        home.swipeController.cameraFragment.getView().findViewById(R.id.gallery_thumb).performClick();
        // pickAndCrop answers the gallery request with a picture filled with a single colour.
        RegisterTest.pickAndCrop(home, 0xff22aa44);
        // The activity goes through pause and resume, as it would when returning from the picker.
        // After that, the publish page exists.
        controller.pause().resume().postResume();
        idle();
        PublishFragment page = home.swipeController.publishFragment;
        assertNotNull(page);
        // The topic from the earlier intent has reached the temporary publish bean.
        assertEquals("春天", com.mironor.service.PublishService.getTempPublishBean().getTopic());

        // with a bubble written, back first hides the add layer, then asks before leaving
        addBubble(page, "花");
        // The add layer is shown again so that the first back press has something to hide.
        page.addBubbleLayout.setVisibility(View.VISIBLE);
        home.onBackPressed();
        idle();
        // The first back press only hides the add layer and stays on the page.
        assertEquals(View.GONE, page.addBubbleLayout.getVisibility());
        home.onBackPressed();
        idle();
        // With a bubble written, the second back press asks before leaving, and the positive
        // button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        idle();
        assertNull(home.swipeController.publishFragment);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Publish"));
        assertEquals("Camera", home.swipeController.backStack.peek().getValue());
        // Leaving clears the publish page, puts the camera page back on top and sends nothing to
        // the server.
        assertTrue(Api.stub().postsBy(me.getUser().getUuid()).isEmpty());
    }
}
