/*
 * Callback base for CountBean results. parseResponse decodes the body with decodeBody, which may
 * first cache the raw bytes, and then fills a new CountResponse from the parsed JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.CountBean;

public abstract class CountCallback extends AbstractCallbackHandler<CountBean> {

    @Override
    protected final ApiResponse<CountBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        CountResponse response = new CountResponse(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
