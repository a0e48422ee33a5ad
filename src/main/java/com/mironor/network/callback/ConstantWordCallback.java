/*
 * Callback base for ConstantWordBean results. parseResponse decodes the body with decodeBody,
 * which may first cache the raw bytes, and then fills a new ConstantWordResponse from the parsed
 * JSON object.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ConstantWordBean;

public abstract class ConstantWordCallback extends AbstractCallbackHandler<ConstantWordBean> {

    @Override
    protected final ApiResponse<ConstantWordBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        ConstantWordResponse response = new ConstantWordResponse(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
