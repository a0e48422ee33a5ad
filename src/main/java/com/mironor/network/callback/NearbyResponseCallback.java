/*
 * Callback base for NearbyResponseBean results. parseResponse decodes the body with decodeBody,
 * which may first cache the raw bytes, and then fills a NearbyResponseParser from the parsed JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.NearbyResponseBean;

public abstract class NearbyResponseCallback extends AbstractCallbackHandler<NearbyResponseBean> {

    @Override
    protected final ApiResponse<NearbyResponseBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        NearbyResponseParser response = new NearbyResponseParser(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
