/*
 * Sends a GET for the nearby post feed and adds the current position when one is known. The
 * execute override reads LocationHelper, puts latitude and longitude into the shared params, and
 * then calls the base execute, which builds the URL and sends the request.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.LocationBean;
import com.mironor.beans.NearbyResponseBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;
import com.mironor.tools.LocationHelper;

/**
 * 附近帖子流请求
 */
public class NearbyPostListRequest extends AbstractRequest<NearbyResponseBean> {

    public NearbyPostListRequest(Context context, AbstractCallbackHandler<NearbyResponseBean> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return "v2/post/nearby";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<NearbyResponseBean> res) {
        ApiClient.getInstance().get(context, url, reqParams, res);
    }

    @Override
    public final void execute(){
        LocationBean location = LocationHelper.getInstance().getLocation();
        // With no location the request still goes out, only without coordinates.
        if (location != null) {
            super.params.put("latitude", location.getLatitude());
            super.params.put("longitude", location.getLongitude());
        }
        super.execute();
    }
}
