/*
 * Callback base for MapDataBean results. parseResponse decodes the body with decodeBody, which may
 * first cache the raw bytes, and then fills a MapDataResponseParser from the parsed JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MapDataBean;

public abstract class MapDataCallback extends AbstractCallbackHandler<MapDataBean> {

    @Override
    protected final ApiResponse<MapDataBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        MapDataResponseParser response = new MapDataResponseParser(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
