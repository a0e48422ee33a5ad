/*
 * forwardPost and ignorePost both go through start, which stores the verb as the intent action and
 * the post uuid as an extra. onHandleIntent rebuilds the path from these two, POSTs with empty
 * params and hands the reply to PostActionStringCallback.
 */
package com.mironor.service;

import android.app.IntentService;
import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.mironor.App;
import com.mironor.instances.SyncApiClient;
import com.mironor.network.ApiUrlHelper;

/**
 * Forwards or ignores a post in the background.
 */
public class PostActionService extends IntentService {

    public PostActionService() {
        super("PostActionService");
    }

    public static void forwardPost(String postUuid) {
        start("repost", postUuid);
    }

    public static void ignorePost(String postUuid) {
        start("ignore", postUuid);
    }

    private static void start(String action, String postUuid) {
        App.getContext().startService(new Intent(App.getContext(), PostActionService.class)
                .setAction(action).putExtra("post_uuid", postUuid));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            // Example: uuid "abc" with action "repost" gives v2/post/abc/repost. A missing uuid
            // extra is formatted as the text "null".
            String path = String.format("v2/post/%s/%s", intent.getStringExtra("post_uuid"), intent.getAction());
            SyncApiClient.getInstance().post(ApiUrlHelper.buildUrl(path), new RequestParams(), new PostActionStringCallback(this));
        }
    }
}
