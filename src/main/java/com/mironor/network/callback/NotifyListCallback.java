/*
 * Callback base for NotifyListBean results. parseResponse decodes the body with decodeBody, which
 * may first cache the raw bytes, and then fills a NotifyListResponseParser from the JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.NotifyListBean;

public abstract class NotifyListCallback extends AbstractCallbackHandler<NotifyListBean> {

    @Override
    protected final ApiResponse<NotifyListBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        NotifyListResponseParser response = new NotifyListResponseParser(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
