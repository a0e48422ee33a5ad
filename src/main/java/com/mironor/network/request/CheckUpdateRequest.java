/*
 * Sends a GET to the Android constants endpoint with no parameters of its own and passes the reply
 * to a handler typed for ConstantBean. Because the path is fixed, calling execute is all that is
 * needed.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.ConstantBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 检查新版本
 */
public class CheckUpdateRequest extends AbstractRequest<ConstantBean> {

    public CheckUpdateRequest(Context context, AbstractCallbackHandler<ConstantBean> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return "v1/constant/android";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<ConstantBean> res) {
        ApiClient.getInstance().get(context, url, reqParams, res);
    }
}
