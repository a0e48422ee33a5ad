/*
 * Exercises the app's dialogs on a plain FragmentActivity under Robolectric. Each test builds or
 * shows one dialog, clicks the views of its layout, and checks the texts shown, what the callback
 * received, and that the dialog closed. The recorder listener appends the which value of every
 * click to clicks, so positions in that list follow the order of clicks within one test. The share
 * test reads the request each share button produced from WXAPIFactory.lastRequest and
 * r.lastRequest.
 */
package com.mironor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.view.dialog.DialogBuilder;
import com.mironor.view.dialog.DialogListBuilder;
import com.mironor.view.dialog.GuideTipDialog;
import com.mironor.view.dialog.LoadingDialogFragment;
import com.mironor.view.dialog.NumberPickerDialogHelper;
import com.mironor.view.dialog.PhotoViewDialog;
import com.mironor.view.dialog.ShareDialog;
import com.sina.weibo.sdk.api.a.l;
import com.sina.weibo.sdk.api.a.r;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/** The app's dialogs, each built with its layout on an activity and used as a screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private FragmentActivity activity;
    /**
     * JUnit makes a new test instance per test method, so this list starts empty each time;
     * clicks.get(1) means the test's second click.
     */
    private final List<Integer> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener recorder = (dialog, which) -> clicks.add(which);

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void builtDialogsShowTheirTextsAndReportTheChoiceThenClose() {
        // The negative button is given no listener.
        DialogBuilder builder = new DialogBuilder(activity).setTitle(R.string.update_title).setMessage("new version")
                .setPositiveButton(R.string.ok, recorder).setNegativeButton(R.string.cancel, null);
        // The builder's dialog is shown before its views are looked up.
        builder.dialog.show();
        assertEquals(activity.getString(R.string.update_title), text(builder.dialog, R.id.dialog_title_textView));
        assertEquals("new version", text(builder.dialog, R.id.dialog_message_textView));
        // The positive click reaches the listener as BUTTON_POSITIVE and also closes the dialog.
        builder.dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(builder.dialog.isShowing());

        // One row per string of the inbox_list_more array.
        DialogListBuilder list = new DialogListBuilder(activity).setItems(R.array.inbox_list_more, recorder);
        list.dialog.show();
        ListView listView = list.listView;
        String[] items = activity.getResources().getStringArray(R.array.inbox_list_more);
        assertEquals(items.length, listView.getAdapter().getCount());
        assertEquals(items[0], listView.getAdapter().getItem(0));
        // Clicking the last row passes its position, items.length - 1, as which; it is the test's
        // second click.
        listView.performItemClick(null, items.length - 1, 0);
        assertEquals(items.length - 1, (int) clicks.get(1));
        assertFalse(list.dialog.isShowing());

        // A one-element array lets the lambda set a flag that the test reads afterwards.
        final boolean[] dismissed = new boolean[1];
        GuideTipDialog guide = new GuideTipDialog(activity, GuideTipDialog.GuideLocation.ALIGN_BOTTOM, () -> dismissed[0] = true);
        guide.show();
        // Tapping guide_discuss runs the callback and closes the guide.
        guide.findViewById(R.id.guide_discuss).performClick();
        assertTrue(dismissed[0]);
        assertFalse(guide.isShowing());
    }

    @Test
    public void numberPickerDialogOpensInRangeAndConfirmsThePickedAge() {
        // -1 shows that the callback never ran.
        final int[] confirmed = {-1};
        NumberPickerDialogHelper helper = new NumberPickerDialogHelper();
        // 99 lies outside the picker's range of 14 to 40, and the picker opens at 17 instead.
        helper.showWithDefaults(activity, 99, age -> confirmed[0] = age);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.dialog_number_picker);
        assertEquals(17, picker.getValue());
        assertEquals(14, picker.getMinValue());
        assertEquals(40, picker.getMaxValue());
        assertEquals(activity.getString(R.string.choose_age_message), text(dialog, R.id.dialog_number_picker_message));
        // The age confirmed is the picker's value at the moment of the positive click, 25.
        picker.setValue(25);
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(25, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsOnceAndGoesOnDismiss() {
        // Two loading fragments are asked for, each followed by an idle so the fragment
        // transaction runs. Only one fragment remains, and it keeps the first one's loading_image
        // text.
        LoadingDialogFragment.newInstance(R.string.loading_image).showLoading(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialogFragment.newDefaultInstance().showLoading(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.loading_image), text(dialog, R.id.dialog_message_textView));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // The dialog goes only after another idle.
        LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareDialogHandsThePostToWechatAndWeibo() {
        PostBean post = new PostBean();
        post.setUuid("p-1");
        post.setImage_uuid("img-1");
        ShareDialog share = new ShareDialog(activity);
        share.showShare(post);
        assertTrue(share.isShowing());

        // dialog_share_one sends an image object to a WeChat chat, with the link in imageUrl and a
        // thumbnail, and closes the dialog.
        share.findViewById(R.id.dialog_share_one).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://share.example/post/p-1", ((WXImageObject) req.message.mediaObject).imageUrl);
        assertNotNull(req.message.thumbData);
        assertFalse(share.isShowing());

        // showShare reopens the same dialog. dialog_share_two sends to the timeline with the
        // picture's bytes in imageData.
        share.showShare(post);
        share.findViewById(R.id.dialog_share_two).performClick();
        req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertNotNull(((WXImageObject) req.message.mediaObject).imageData);

        share.showShare(post);
        // dialog_share_three sends to Weibo with the share link and label_share_title as its text.
        share.findViewById(R.id.dialog_share_three).performClick();
        l weibo = (l) r.lastRequest;
        assertEquals("http://share.example/post/p-1", weibo.b.c.a_3);
        assertEquals(activity.getString(R.string.label_share_title), weibo.b.a_3.g);
        assertFalse(share.isShowing());
    }

    @Test
    public void photoDialogShowsALocalPictureAndClosesOnTap() throws Exception {
        // The bitmap from Api.picture is saved as a PNG in the cache directory; its decoded width
        // of 8 is asserted below.
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Api.picture(0xff336699).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoViewDialog dialog = new PhotoViewDialog(activity);
        // Only the local path is given; the other two arguments are null.
        dialog.showImage(null, null, file.getPath());
        PhotoView photo = (PhotoView) dialog.findViewById(R.id.photo_view);
        // The drawable appears later, so the test waits for it; after that the progress view is no
        // longer shown.
        Api.waitFor(() -> photo.getDrawable() != null);
        assertEquals(8, photo.getDrawable().getIntrinsicWidth());
        assertFalse(dialog.findViewById(R.id.purse_progress).isShown());
        // onViewTap is called directly with a tap point, and it closes the dialog.
        dialog.onViewTap(photo, 1, 1);
        assertFalse(dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
