/*
 * Keeps a MapDataCallback and turns a response's JSON object into a MapDataBean through
 * MapDataBean.fromJson; parseData does not read the stored callback.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MapDataBean;

final class MapDataResponseParser extends ApiResponse {
    final MapDataCallback callback;

    MapDataResponseParser(MapDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return MapDataBean.fromJson(json);
    }
}
