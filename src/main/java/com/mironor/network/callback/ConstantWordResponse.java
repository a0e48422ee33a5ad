/*
 * ApiResponse subclass that ConstantWordCallback creates for each parse. parseData serializes the
 * JSON data object back to text and lets fastjson bind it to a ConstantWordBean.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ConstantWordBean;

final class ConstantWordResponse extends ApiResponse {

    final ConstantWordCallback callback;

    ConstantWordResponse(ConstantWordCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject dataObject) {
        return JSON.parseObject(dataObject.toString(), ConstantWordBean.class);
    }
}
