package com.mironor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mironor.App;
import com.mironor.base.BaseActivity;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.instances.AuthStore;
import com.mironor.ui.grid.ProfileActivity;
import com.mironor.ui.home.HomeActivity;
import com.mironor.ui.post.PostActivity;

/**
 * Proxy Activity to handle Scheme. When user is logged in, do routing here.
 */
public class SchemeActivity extends BaseActivity{
    public static final String INTENT_URL = "SchemeActivity.INTENT_URL";

    /**
     * Without a ticket it returns and starts nothing. It starts for a result with request code 58,
     * and only the publish route sets RESULT_OK.
     */
    public static void start(final Activity activity, final String url){
        if (TextUtils.isEmpty(AuthStore.getInstance().getTicket())) {
            return;
        }

        Intent intent = new Intent(App.getContext(), SchemeActivity.class);
        intent.putExtra(INTENT_URL, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 58);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String url = intent.getStringExtra(INTENT_URL);

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        if (url.startsWith("xiu://")) {
            if (!TextUtils.isEmpty(AuthStore.getInstance().getTicket())) {
                Uri schemeUri = Uri.parse(url);
                String host = schemeUri.getHost();
                // Anything thrown while routing, such as malformed JSON in a query parameter, is
                // only logged, and finish below still runs.
                try {
                    int destination = -1;

                    switch (host) {
                        case "web":
                            destination = 1;
                            break;
                        case "profile":
                            destination = 2;
                            break;
                        case "self":
                            destination = 3;
                            break;
                        case "post":
                            destination = 4;
                            break;
                        case "publish":
                            destination = 0;
                            break;
                        case "discovery":
                            destination = 7;
                            break;
                        case "nearby":
                            destination = 6;
                            break;
                        case "notification":
                            destination = 9;
                            break;
                        case "inbox":
                            destination = 8;
                            break;
                        case "shareto":
                            destination = 5;
                            break;
                    }

                    switch (destination) {
                    case 0: {
                        // With a topic the home screen opens on that topic, otherwise on the
                        // camera fragment. This is the only route that reports RESULT_OK to the
                        // caller.
                        final String topic = schemeUri.getQueryParameter("topic");

                        if (!TextUtils.isEmpty(topic)) {
                            HomeActivity.startWithTopic(this, topic);
                        }else {
                            HomeActivity.startWithFragment(this, "swipe_to_camera");
                        }

                        setResult(RESULT_OK);
                    }
                    break;
                    case 1: {
                        // The link query value goes to the web view as it is, including null when
                        // the parameter is absent.
                        final String pageUrl = schemeUri.getQueryParameter("link");
                        WebViewActivity.start(this, pageUrl);
                    }
                    break;
                    case 2: {
                        final String userString = schemeUri.getQueryParameter("user");
                        // The user parameter must hold UserBean JSON, which is deserialised before
                        // the profile opens.
                        final UserBean userBean = JSON.parseObject(userString, UserBean.class);
                        ProfileActivity.start(this, userBean);
                    }
                    break;
                    case 3: {
                        HomeActivity.startWithFragment(this, "swipe_to_self");
                    }
                    break;
                    case 4: {
                        // Both the post and its author come as separate JSON query values.
                        final String postString = schemeUri.getQueryParameter("post");
                        final String userString = schemeUri.getQueryParameter("author");

                        final PostBean postBean = JSON.parseObject(postString, PostBean.class);
                        final UserBean userBean = JSON.parseObject(userString, UserBean.class);

                        PostActivity.startWithUsers(this, postBean,
                                userBean);
                    }
                    break;
                    case 5:{
                        // The whole URL is passed on, so ShareSchemeActivity reads type, link,
                        // text and next_url from it itself.
                        ShareSchemeActivity.start(this, url);
                    }
                    break;
                    case 6:
                        HomeActivity.startWithFragment(this, "swipe_to_nearby");
                        break;
                    case 7:
                        HomeActivity.startWithFragment(this, "swipe_to_discovery");
                        break;
                    case 8:
                        InboxListActivity.start(this);
                        break;
                    case 9:
                        NotifyActivity.start(this);
                        break;
                }   }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(url.startsWith("http://") || url.startsWith("https://")){
            WebViewActivity.start(this, url);
        }
        // Runs on every path once the URL is non-empty, after any target screen has been started.
        finish();
    }
}
