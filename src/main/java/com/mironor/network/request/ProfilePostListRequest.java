/*
 * Sends a GET for a user's profile post list to v2/profile/ followed by the id from getUuid.
 * Subclasses supply that id, and it is read each time execute builds the URL.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.ProfilePostListBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 获取用户主页帖子列表
 */
public abstract class ProfilePostListRequest extends AbstractRequest<ProfilePostListBean> {

    public ProfilePostListRequest(Context context, AbstractCallbackHandler<ProfilePostListBean> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return "v2/profile/" + getUuid();
    }

    public abstract String getUuid();

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<ProfilePostListBean> res) {
        ApiClient.getInstance().get(context, url, reqParams, res);
    }
}
