/*
 * Posts a new comment under a post. setPostUuid must be called before submit, because getPath puts
 * that id into the URL. submit stores the comment as the text parameter and then runs execute.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.CommentResponseBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 新评论提交
 */
public class AddCommentRequest extends AbstractRequest<CommentResponseBean> {

    private String postUuid;

    public AddCommentRequest(Context context, AbstractCallbackHandler<CommentResponseBean> handler) {
        super(context, handler);
    }

    public void setPostUuid(String postUuid) {
        this.postUuid = postUuid;
    }

    @Override
    public String getPath() {
        // If no id was set, %s prints null, which gives v2/post/null/comment/add.
        return String.format("v2/post/%s/comment/add", postUuid);
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<CommentResponseBean> res) {
        ApiClient.getInstance().post(context, url, reqParams, res);
    }

    public final void submit(String comment) {
        super.params.put("text", comment);
        super.execute();
    }
}
