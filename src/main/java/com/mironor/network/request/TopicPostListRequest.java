/*
 * Describes the topic post list request at v1/discovery/topic, sent through the shared ApiClient,
 * with results read as a TopicPostListBean.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.TopicPostListBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

public class TopicPostListRequest extends AbstractRequest<TopicPostListBean> {

    @Override
    protected final void doRequest(Context context, String url, RequestParams params,
                                   AbstractCallbackHandler<TopicPostListBean> handler) {
        // This list is fetched with GET.
        ApiClient.getInstance().get(context, url, params, handler);
    }

    @Override
    public String getPath() {
        return "v1/discovery/topic";
    }

    /**
     * The constructor is protected, so only subclasses or code in the same package can create this
     * request, and it passes null for both context and handler to the superclass.
     */
    protected TopicPostListRequest() {
        super(null, null);
    }

}
