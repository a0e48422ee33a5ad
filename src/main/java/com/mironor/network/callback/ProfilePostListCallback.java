/*
 * Callback base for ProfilePostListBean results. parseResponse decodes the response body with
 * decodeBody, which may first cache the raw bytes, and then fills a ProfilePostListResponseParser
 * from the parsed JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ProfilePostListBean;

public abstract class ProfilePostListCallback extends AbstractCallbackHandler<ProfilePostListBean> {

    @Override
    protected final ApiResponse<ProfilePostListBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        ProfilePostListResponseParser response = new ProfilePostListResponseParser(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
