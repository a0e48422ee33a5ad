package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 黑名单添加请求
 */
public class AddBlackListRequest extends AbstractRequest<String> {

    @Override
    public String getPath() {
        return "v1/blacklist";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<String> res) {
        ApiClient.getInstance().post(context, url, reqParams, res);
    }

    /**
     * Context and handler are both null, so execute issues the post without calling onRequestStart.
     */
    protected AddBlackListRequest() {
        super(null, null);
    }
}
