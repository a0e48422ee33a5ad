/*
 * ApiResponse subclass that CommentResponseCallback creates for each parse. parseData serializes
 * the JSON data object back to text and lets fastjson bind it to a CommentResponseBean.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.CommentResponseBean;

final class CommentResponse extends ApiResponse {

    final CommentResponseCallback callback;

    CommentResponse(CommentResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject dataObject) {
        return JSON.parseObject(dataObject.toString(), CommentResponseBean.class);
    }
}
