/*
 * Converts a JSON object into a ConstantBean by writing it back to JSON text and letting fastjson
 * bind that text to the class. The object must not be null, because toString is called on it.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ConstantBean;

final class ServiceConstantResponseParser extends ApiResponse {
    final ServiceConstantCallback callback;

    ServiceConstantResponseParser(ServiceConstantCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return JSON.parseObject(json.toString(), ConstantBean.class);
    }

}
