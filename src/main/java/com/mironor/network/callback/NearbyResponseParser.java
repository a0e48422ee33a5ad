/*
 * Keeps a NearbyResponseCallback and converts a response's JSON object into a NearbyResponseBean
 * through NearbyResponseBean.fromJson; parseData does not read the callback.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.NearbyResponseBean;

final class NearbyResponseParser extends ApiResponse {
    final NearbyResponseCallback callback;

    NearbyResponseParser(NearbyResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return NearbyResponseBean.fromJson(json);
    }
}
