/*
 * Keeps a PostResponseCallback and converts a response's JSON object into a PostResponseBean
 * through PostResponseBean.parseFromJson; parseData does not read the callback.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.PostResponseBean;

final class PostResponseParser extends ApiResponse {
    final PostResponseCallback callback;

    PostResponseParser(PostResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return PostResponseBean.parseFromJson(json);
    }
}
