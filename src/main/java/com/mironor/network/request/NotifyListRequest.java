/*
 * Sends a GET to the notification endpoint for a NotifyListBean result. No parameters are added
 * here, so callers fill params before execute if they need any.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.NotifyListBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 通知列表请求
 */
public class NotifyListRequest extends AbstractRequest<NotifyListBean> {

    public NotifyListRequest(Context context, AbstractCallbackHandler<NotifyListBean> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return "v2/notification";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<NotifyListBean> res) {
        ApiClient.getInstance().get(context, url, reqParams, res);
    }
}
