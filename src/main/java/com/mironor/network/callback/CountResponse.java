/*
 * ApiResponse subclass that CountCallback creates for each parse. parseData serializes the JSON
 * data object back to text and has fastjson bind it to a CountBean.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.CountBean;

final class CountResponse extends ApiResponse {

    final CountCallback callback;

    CountResponse(CountCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject dataObject) {
        return JSON.parseObject(dataObject.toString(), CountBean.class);
    }
}
