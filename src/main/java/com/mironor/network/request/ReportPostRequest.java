/*
 * Reports a post by POSTing its uuid to v2/report/post. submit puts the id in as post_uuid and
 * runs execute, and the reply goes to a handler typed for String.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 举报帖子
 */
public class ReportPostRequest extends AbstractRequest<String> {

    public ReportPostRequest(Context context, AbstractCallbackHandler<String> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return "v2/report/post";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<String> res) {
        ApiClient.getInstance().post(context, url, reqParams, res);
    }

    public final void submit(String postUuid) {
        super.params.put("post_uuid", postUuid);
        super.execute();
    }
}
