/*
 * Sends a GET for a post's map data. Subclasses supply the post id through getPostUuid, and
 * getPath puts it into the path on each execute, so the id must be available before the request
 * runs.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.MapDataBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 帖子地图信息请求
 */
public abstract class MapDataRequest extends AbstractRequest<MapDataBean> {

    public MapDataRequest(Context context, AbstractCallbackHandler<MapDataBean> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return String.format("v2/post/%s/map/data", getPostUuid());
    }

    public abstract String getPostUuid();

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<MapDataBean> res) {
        ApiClient.getInstance().get(context, url, reqParams, res);
    }
}
