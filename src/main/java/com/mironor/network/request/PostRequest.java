/*
 * Fetches one post's details with a GET to v2/post/ followed by the post id. setPostUuid must come
 * before fetch, which adds the sender uuid when one is given and then runs execute.
 */
package com.mironor.network.request;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.PostResponseBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 获取帖子详情
 */
public class PostRequest extends AbstractRequest<PostResponseBean> {

    private String postUuid;

    public PostRequest(Context context, AbstractCallbackHandler<PostResponseBean> handler) {
        super(context, handler);
    }

    public void setPostUuid(String postUuid) {
        this.postUuid = postUuid;
    }

    @Override
    public String getPath() {
        // Plain concatenation, so an id that was never set gives v2/post/null.
        return "v2/post/" + postUuid;
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<PostResponseBean> res) {
        ApiClient.getInstance().get(context, url, reqParams, res);
    }

    public final void fetch(@Nullable String senderUuid) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one leaves
        // sender_uuid out.
        if (!TextUtils.isEmpty(senderUuid)) {
            super.params.put("sender_uuid", senderUuid);
        }
        super.execute();
    }
}
