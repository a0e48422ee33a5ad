/*
 * Shares a link described by a scheme URL's query parameters to Weixin chat, Weixin timeline or
 * Weibo, chosen by the type value. The link, text and next_url parameters fill the share, and
 * next_url is stored in the package-visible nextUrl field. When the URL is empty, the type is
 * unknown or the share cannot start, the activity finishes. Otherwise it stays open after sending.
 * On every non-empty URL a local receiver, built with this activity, is registered for the
 * share-scheme action and then removed in onDestroy.
 */
package com.mironor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.mironor.App;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.instances.AuthStore;
import com.mironor.tools.StringUtil;
import com.mironor.tools.Toaster;
import com.mironor.tools.WeiboUtil;
import com.mironor.tools.WeixinUtil;

public class ShareSchemeActivity extends BaseActivity{

    public static final String INTENT_EXTRAS_URL = "ShareSchemeActivity.INTENT_EXTRAS_URL";
    /**
     * Created with the instance, registered at the end of onCreate and unregistered in onDestroy.
     */
    protected BroadcastReceiver shareReceiver = new ShareSchemeResultReceiver(this);
    String nextUrl;

    /**
     * Without a login ticket nothing is started.
     */
    public static void start(final Activity activity, final String url){
        if (TextUtils.isEmpty(AuthStore.getInstance().getTicket())) {
            return;
        }

        Intent intent = new Intent(App.getContext(), ShareSchemeActivity.class);
        intent.putExtra(INTENT_EXTRAS_URL, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String url = intent.getStringExtra(INTENT_EXTRAS_URL);

        if (TextUtils.isEmpty(url)) {
            finish();
        }else {
            Uri schemeUri = Uri.parse(url);
            nextUrl = schemeUri.getQueryParameter("next_url");
            final String link = schemeUri.getQueryParameter("link");
            final String text = schemeUri.getQueryParameter("text");
            final String type = schemeUri.getQueryParameter("type");
            boolean shareSuccess = false;
            // "weixin" and "pengyouquan" share one path, and "pengyouquan" only switches the scene
            // to the timeline.
            if(StringUtil.equalsNullSafe(type, "weixin") || StringUtil.equalsNullSafe(type, "pengyouquan") ){
                WeixinUtil weixinUtil = new WeixinUtil();
                weixinUtil.registerWeixin();

                // The launcher icon becomes the thumbnail after compressBitmap with 80.
                final Bitmap bitmap = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.ic_launcher);
                boolean shareTimeline = StringUtil.equalsNullSafe(type, "pengyouquan");
                final String transactionId = newTransactionId();
                // If the app is missing, a toast is shown. That case, or a null wxApi, leaves
                // shareSuccess false, so the activity finishes.
                if (!weixinUtil.wxAppInstalled) {
                    Toaster.showShort(R.string.warning_weixin_not_installed);
                } else if (weixinUtil.wxApi != null) {
                    WXMediaMessage msg = new WXMediaMessage();

                    String title = text;

                    final WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = link;
                    msg.mediaObject = webpageObject;
                    if(!TextUtils.isEmpty(title)){
                        msg.title = title;
                    }

                    String description = null;
                    if(!TextUtils.isEmpty(description)){
                        msg.description = description;
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = TextUtils.isEmpty(transactionId) ? WeixinUtil.buildTransactionId("webpage") : transactionId;
                    msg.thumbData = bitmap == null ? null : WeixinUtil.compressBitmap(bitmap, 80);
                    req.message = msg;
                    req.scene = shareTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    weixinUtil.wxApi.sendReq(req);

                    // True means the request was handed to the SDK, not that the share was
                    // completed.
                    shareSuccess = true;
                }

                if(!shareSuccess){
                    finish();
                }
            }else if(StringUtil.equalsNullSafe(type, "weibo")){
                WeiboUtil weiboUtil = new WeiboUtil();
                weiboUtil.registerApp(this);

                // The same text serves as both title and description, and app_name is passed as
                // the second argument.
                final String title = text;
                final String description = text;
                final Bitmap thumb = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.ic_launcher);
                final String linkUrl = link;
                boolean showProgressBar = false;
                final String transactionId = newTransactionId();
                final boolean shareStarted = weiboUtil.shareWebpageOrImage(title, App.getContext().getString(R.string.app_name), description, thumb, linkUrl, showProgressBar, transactionId);

                // shareWebpageOrImage's return value decides whether the activity stays open
                // waiting.
                if (!shareStarted) {
                    finish();
                }
            }else{
                finish();
            }
            // This runs even after finish() was called above, since finish only schedules
            // destruction; onDestroy removes the receiver either way.
            LocalBroadcastManager.getInstance(App.getContext())
                    .registerReceiver(shareReceiver, new IntentFilter("ShareSchemeActivity.INTENT_ACTION_SHARE_SCHEME"));
        }
    }

    @Override
    protected void onDestroy(){
        LocalBroadcastManager.getInstance(App.getContext())
                .unregisterReceiver(shareReceiver);
        super.onDestroy();
    }

    /**
     * The current milliseconds plus a fixed suffix, so 123456 gives
     * "123456share_scheme_transaction_flag"; the result is never empty.
     */
    private static String newTransactionId(){
        return System.currentTimeMillis() + "share_scheme_transaction_flag";
    }
}
