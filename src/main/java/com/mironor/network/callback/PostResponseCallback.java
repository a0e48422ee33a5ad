/*
 * Callback base for PostResponseBean results. parseResponse decodes the body with decodeBody,
 * which may first cache the raw bytes, and then fills a PostResponseParser from the parsed JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.PostResponseBean;

public abstract class PostResponseCallback extends AbstractCallbackHandler<PostResponseBean> {

    @Override
    protected final ApiResponse<PostResponseBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        PostResponseParser response = new PostResponseParser(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
