/*
 * ApiResponse subclass that ForwardCallback creates for each parse. parseData serializes the JSON
 * data object back to text and binds it to a ForwardCountBean.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ForwardCountBean;

final class ForwardCountResponse extends ApiResponse {

    final ForwardCallback callback;

    ForwardCountResponse(ForwardCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject dataObject) {
        return JSON.parseObject(dataObject.toString(), ForwardCountBean.class);
    }
}
