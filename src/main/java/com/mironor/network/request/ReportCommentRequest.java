/*
 * Reports a comment by POSTing its uuid to v2/report/comment. submit puts the id in as
 * comment_uuid and runs execute, and the reply is passed to a handler typed for String.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 举报评论
 */
public class ReportCommentRequest extends AbstractRequest<String> {

    public ReportCommentRequest(Context context, AbstractCallbackHandler<String> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return "v2/report/comment";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<String> res) {
        ApiClient.getInstance().post(context, url, reqParams, res);
    }

    public final void submit(String commentUuid) {
        super.params.put("comment_uuid", commentUuid);
        super.execute();
    }
}
