/*
 * Receives a share result through the Weibo SDK and reports it to the share flow as a local
 * broadcast, without showing any UI of its own. The activity finishes right after handing its
 * intent to the api object. It uses the same animation for opening and closing.
 */
package com.mironor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.api.a.h;
import com.sina.weibo.sdk.api.a.r;
import com.mironor.App;
import com.mironor.R;

public class WeiboShareActivity extends FragmentActivity implements h {

    private com.sina.weibo.sdk.api.a.i api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = r.a(this, "YOUR_WEIBO_APP_KEY");
        overridePendingTransition(R.anim.anim_in, R.anim.anim_in);
        // The launch intent is handed over only on a fresh start, so a recreated activity does not
        // process it again.
        if (savedInstanceState == null) {
            api.a(getIntent(), this);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.a(intent, this);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the transition after super.finish replaces the default closing animation.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_in);
    }

    @Override
    public final void a(e response) {
        String extra = response.a_3;
        // Only responses whose a_3 text contains the share_scheme_transaction_flag marker are
        // broadcast, and the rest are dropped. A value of 0 in field b sends share_scheme_success
        // as true, and any other value sends false.
        boolean isShareScheme = !TextUtils.isEmpty(extra) && extra.lastIndexOf("share_scheme_transaction_flag") >= 0;
        switch (response.b) {
            case 0:
                if (isShareScheme) {
                    LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(
                            new Intent("ShareSchemeActivity.INTENT_ACTION_SHARE_SCHEME")
                                    .putExtra("share_scheme_success", true));
                }
                break;
            default:
                if (isShareScheme) {
                    LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(
                            new Intent("ShareSchemeActivity.INTENT_ACTION_SHARE_SCHEME")
                                    .putExtra("share_scheme_success", false));
                }
                break;
        }
    }
}
