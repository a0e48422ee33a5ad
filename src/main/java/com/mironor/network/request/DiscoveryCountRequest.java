/*
 * Sends a GET to the discovery count endpoint for a CountBean result and adds no parameters of its
 * own.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.CountBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 话题计数API
 */
public class DiscoveryCountRequest extends AbstractRequest<CountBean> {

    @Override
    public String getPath() {
        return "v1/discovery/count";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<CountBean> res) {
        ApiClient.getInstance().get(context, url, reqParams, res);
    }

    /**
     * With null context and handler, ApiClient receives a null handler and no start notice is
     * sent.
     */
    protected DiscoveryCountRequest() {
        super(null, null);
    }
}
