/*
 * Reposts a post with a POST request. Subclasses supply the post id through getPostUuid, and
 * getPath reads it each time the URL is built, so the id must be ready before execute. The reply
 * is typed as ForwardCountBean.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.ForwardCountBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 帖子转发请求
 */
public abstract class ForwardRequest extends AbstractRequest<ForwardCountBean> {

    public ForwardRequest(Context context, AbstractCallbackHandler<ForwardCountBean> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return String.format("v2/post/%s/repost", getPostUuid());
    }

    public abstract String getPostUuid();

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<ForwardCountBean> res) {
        ApiClient.getInstance().post(context, url, reqParams, res);
    }
}
