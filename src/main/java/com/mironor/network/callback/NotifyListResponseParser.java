/*
 * Keeps a NotifyListCallback and converts a response's JSON object into a NotifyListBean through
 * NotifyListBean.fromJson; parseData does not read the callback.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.NotifyListBean;

final class NotifyListResponseParser extends ApiResponse {
    final NotifyListCallback callback;

    NotifyListResponseParser(NotifyListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return NotifyListBean.fromJson(json);
    }
}
