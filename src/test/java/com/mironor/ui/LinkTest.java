package com.mironor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mironor.Api;
import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.TicketBean;
import com.mironor.instances.AuthStore;
import com.mironor.instances.PostStore;
import com.mironor.instances.Preferences;
import com.mironor.instances.UserStore;
import com.mironor.network.RequestTest;
import com.mironor.ui.grid.ProfileActivity;
import com.mironor.ui.home.HomeActivity;
import com.mironor.ui.post.PostActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import apistub.ApiStub;

/** Links through SchemeActivity, and the web page that http links and xiu://web open. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private static final String WEB_URL = "WebViewActivity.INTENT_WEB_URL";
    private static final String SWIPE = HomeActivity.BUNDLE_SWIPE_TO_FRAGMENT;
    private ApiStub stub;
    private TicketBean author;

    @Before
    public void signIn() {
        stub = Api.stub();
        author = RequestTest.register("Author");
    }

    /** Opens the link as the app does and returns the screen that SchemeActivity started. */
    private static Intent follow(String url) {
        Intent intent = new Intent(App.getContext(), SchemeActivity.class).putExtra(SchemeActivity.INTENT_URL, url);
        Activity activity = Robolectric.buildActivity(SchemeActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    @Test
    public void eachXiuLinkOpensItsScreenWithItsData() throws Exception {
        String postUuid = RequestTest.publish("hello");
        String user = encode(JSON.toJSONString(stub.user(author.getUser().getUuid())));
        String post = encode(JSON.toJSONString(stub.post(postUuid)));
        RequestTest.register("Reader");

        Intent profile = follow("xiu://profile?user=" + user);
        assertOpens(ProfileActivity.class, profile);
        assertEquals("Author", UserStore.getInstance().get(profile.getStringExtra("bundle_user_uuid")).getName());
        Activity profileScreen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        Api.waitFor(() -> shows(profileScreen.getWindow().getDecorView(), "Author"));

        Intent postPage = follow("xiu://post?post=" + post + "&author=" + user);
        assertOpens(PostActivity.class, postPage);
        assertEquals(postUuid, postPage.getStringExtra("bundle_post_uuid"));
        assertEquals(author.getUser().getUuid(), PostStore.getInstance().get(postUuid).getAuthor_uuid());
        assertEquals("Author", UserStore.getInstance().get(postPage.getStringExtra("bundle_user_uuid")).getName());

        Intent web = follow("xiu://web?link=" + encode("https://webhost.example/a?b=1"));
        assertOpens(WebViewActivity.class, web);
        assertEquals("https://webhost.example/a?b=1", web.getStringExtra(WEB_URL));
        assertEquals("https://webhost.example/x", follow("https://webhost.example/x").getStringExtra(WEB_URL));
        assertEquals("http://other.example/y", follow("http://other.example/y").getStringExtra(WEB_URL));

        Intent publish = follow("xiu://publish?topic=" + encode("旅行"));
        assertOpens(HomeActivity.class, publish);
        assertEquals("swipe_to_camera", publish.getStringExtra(SWIPE));
        assertEquals("旅行", publish.getStringExtra(HomeActivity.BUNDLE_TOPIC_NAME));
        publish = follow("xiu://publish");
        assertEquals("swipe_to_camera", publish.getStringExtra(SWIPE));
        assertNull(publish.getStringExtra(HomeActivity.BUNDLE_TOPIC_NAME));
        assertEquals("swipe_to_self", follow("xiu://self").getStringExtra(SWIPE));
        assertEquals("swipe_to_nearby", follow("xiu://nearby").getStringExtra(SWIPE));
        assertEquals("swipe_to_discovery", follow("xiu://discovery").getStringExtra(SWIPE));
        assertOpens(InboxListActivity.class, follow("xiu://inbox"));
        assertOpens(NotifyActivity.class, follow("xiu://notification"));
        String shareLink = "xiu://shareto?type=weixin&text=hi&link=" + encode("https://webhost.example/s");
        Intent share = follow(shareLink);
        assertOpens(ShareSchemeActivity.class, share);
        assertEquals(shareLink, share.getStringExtra(ShareSchemeActivity.INTENT_EXTRAS_URL));
        Robolectric.buildActivity(ShareSchemeActivity.class, share).setup();
        WXMediaMessage shared = ((SendMessageToWX.Req) WXAPIFactory.lastRequest).message;
        assertEquals("https://webhost.example/s", ((WXWebpageObject) shared.mediaObject).webpageUrl);
        assertEquals("hi", shared.title);
    }

    @Test
    public void linksNeedASignedInUserAndAKnownHost() {
        Intent publish = new Intent(App.getContext(), SchemeActivity.class).putExtra(SchemeActivity.INTENT_URL, "xiu://publish");
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, publish).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(scheme).getResultCode());
        assertOpens(HomeActivity.class, shadowOf(scheme).getNextStartedActivity());
        assertNull(follow("xiu://unknown"));
        assertNull(follow("ftp://webhost.example/"));

        AuthStore.getInstance().ticket = null;
        Preferences.getInstance().commitString("ticket", null);
        assertNull(follow("xiu://self"));
        // web links need no user
        assertOpens(WebViewActivity.class, follow("https://webhost.example/"));
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeActivity.start(web, "xiu://self");
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    private static WebViewActivity openPage(String url) {
        Intent intent = new Intent(App.getContext(), WebViewActivity.class).putExtra(WEB_URL, url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** A JsResult that records whether the page's dialog was confirmed (Robolectric records a cancel). */
    private static JsResult jsResult(boolean[] confirmed) {
        return new JsResult(result -> confirmed[0] = result.getResult());
    }

    @Test
    public void webPageCarriesTheTicketAndHandlesItsPage() throws Exception {
        String ticket = author.getTicket();
        WebViewActivity page = openPage("https://webhost.example/page?t={token}");
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("https://webhost.example/page?t=" + encode(ticket), web.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("https://webhost.example/page").contains("token=" + ticket));

        ProgressBar progress = (ProgressBar) page.findViewById(R.id.progress_bar);
        web.getWebViewClient().onPageStarted(page.webView, web.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        web.getWebChromeClient().onProgressChanged(page.webView, 60);
        assertEquals(60, progress.getProgress());
        web.getWebViewClient().onPageFinished(page.webView, web.getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());

        // a link in the page loads here, with the ticket; back goes to the page before
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://webhost.example/next?t={token}"));
        assertEquals("https://webhost.example/next?t=" + encode(ticket), web.getLastLoadedUrl());
        // (Robolectric's web view hands key events to no listener, so the back key goes to it here)
        WebViewBackKeyListener back = new WebViewBackKeyListener(page);
        web.setCanGoBack(true);
        assertFalse(back.onKey(page.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(back.onKey(page.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        assertFalse(back.onKey(page.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        boolean[] alert = {false};
        assertTrue(web.getWebChromeClient().onJsAlert(page.webView, "", "注意", jsResult(alert)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("注意", ((TextView) dialog.findViewById(R.id.dialog_message_textView)).getText().toString());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(alert[0]);
        JsResult confirm = jsResult(new boolean[1]);
        web.getWebChromeClient().onJsConfirm(page.webView, "", "确定吗", confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button).performClick();
        assertTrue(shadowOf(confirm).wasCancelled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        web.getDownloadListener().onDownloadStart("https://webhost.example/f.apk", "", "", "application/octet-stream", 10);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("https://webhost.example/f.apk"), download.getData());

        // an app link goes through SchemeActivity; when that opened a screen, the page closes
        web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "xiu://self");
        Intent scheme = shadowOf(page).getNextStartedActivity();
        assertEquals("xiu://self", scheme.getStringExtra(SchemeActivity.INTENT_URL));
        assertFalse(page.isFinishing());
        shadowOf(page).receiveResult(scheme, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void cookieOnlyForTheWebHostAndOnlyWithATicket() {
        WebViewActivity other = openPage("https://other.example/p?t={token}");
        assertNull(CookieManager.getInstance().getCookie("https://other.example/p"));
        SettingTest.clickNavigation((Toolbar) other.findViewById(R.id.tool_bar));
        assertTrue(other.isFinishing());

        AuthStore.getInstance().ticket = null;
        Preferences.getInstance().commitString("ticket", null);
        WebViewActivity page = openPage("https://webhost.example/p?t={token}");
        assertEquals("https://webhost.example/p?t={token}", shadowOf(page.webView).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie("https://webhost.example/p"));
        assertTrue(openPage(null).isFinishing());
    }
}
