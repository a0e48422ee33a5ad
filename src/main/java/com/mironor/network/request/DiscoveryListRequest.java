/*
 * Sends a GET to the discovery list endpoint for a TopicGroupListBean result and adds no
 * parameters of its own.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.TopicGroupListBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 话题列表
 */
public class DiscoveryListRequest extends AbstractRequest<TopicGroupListBean> {

    @Override
    public String getPath() {
        return "v1/discovery/list";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<TopicGroupListBean> res) {
        ApiClient.getInstance().get(context, url, reqParams, res);
    }

    /**
     * With null context and handler, ApiClient receives a null handler and no start notice is
     * sent.
     */
    protected DiscoveryListRequest() {
        super(null, null);
    }
}
