/*
 * Deletes a comment by POSTing its uuid to a fixed path. submit puts the id in as comment_uuid and
 * runs execute, which builds the URL and hands the params to ApiClient.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 删除我发出的评论
 */
public class DeleteCommentRequest extends AbstractRequest<String> {

    public DeleteCommentRequest(Context context, AbstractCallbackHandler<String> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return "v2/post/comment/del";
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
