/*
 * Callback base for CommentResponseBean results. parseResponse decodes the body with decodeBody,
 * which may first cache the raw bytes, and then fills a new CommentResponse from the parsed JSON
 * object.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.CommentResponseBean;

public abstract class CommentResponseCallback extends AbstractCallbackHandler<CommentResponseBean> {

    @Override
    protected final ApiResponse<CommentResponseBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        CommentResponse response = new CommentResponse(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
