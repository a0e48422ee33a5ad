package com.mironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.mironor.Api;
import com.mironor.R;
import com.mironor.beans.TicketBean;
import com.mironor.network.RequestTest;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.post.PostActivity;
import com.mironor.ui.post.PostTest;
import com.mironor.view.dialog.ShareDialog;
import com.sina.weibo.sdk.api.a.l;
import com.sina.weibo.sdk.api.a.r;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apistub.ApiStub;

/** Sharing: a post from its page's menu, and a link's share request answered by the sharing app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void close() {
        PostTest.closeAll();
    }

    @Test
    public void postPageSharesThePostToWeibo() throws Exception {
        ApiStub stub = Api.stub();
        TicketBean author = RequestTest.register("Author");
        String postUuid = RequestTest.publish("hello");
        RequestTest.register("Reader");
        PostActivity post = PostTest.open(stub, postUuid, author);
        ((Toolbar) post.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.post_menu_share_button, 0);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_share_three).performClick();
        l weibo = (l) r.lastRequest;
        assertEquals("http://share.example/post/" + postUuid, weibo.b.c.a_3);
        assertEquals(post.getString(R.string.label_share_title), weibo.b.a_3.g);
        assertNotNull(weibo.b.b.g);
        assertFalse(dialog.isShowing());
    }

    /** A link of the app (xiu://shareto) shares to Weibo; Weibo's answer opens the link's next page. */
    @Test
    public void shareLinkWaitsForTheSharingAppsAnswer() {
        RequestTest.register("Sharer");
        ActivityController<ShareSchemeActivity> share = open("weibo&link=http%3A%2F%2Fpage.example%2Fa&text=look&next_url=xiu%3A%2F%2Fself");
        l weibo = (l) r.lastRequest;
        assertEquals("http://page.example/a", weibo.b.c.a_3);
        assertEquals("look", weibo.b.a_3.g);
        assertFalse(share.get().isFinishing());

        Robolectric.buildActivity(WeiboShareActivity.class, r.reply(0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.get().isFinishing());
        Intent next = shadowOf(share.get()).getNextStartedActivity();
        assertEquals("xiu://self", next.getStringExtra(SchemeActivity.INTENT_URL));

        open("pengyouquan&link=http%3A%2F%2Fpage.example%2Fb&text=see");
        SendMessageToWX.Req wechat = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wechat.scene);
        assertEquals("http://page.example/b", ((WXWebpageObject) wechat.message.mediaObject).webpageUrl);
        assertEquals("see", wechat.message.title);
    }

    private static ActivityController<ShareSchemeActivity> open(String query) {
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent().putExtra(SchemeActivity.INTENT_URL, "xiu://shareto?type=" + query)).setup().get();
        return Robolectric.buildActivity(ShareSchemeActivity.class, shadowOf(scheme).getNextStartedActivity()).setup();
    }
}
