/*
 * Converts a JSON object into a UserConstantBean by writing it back to JSON text and letting
 * fastjson bind that text to the class. A null object fails at the toString call.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.UserConstantBean;

final class UserConstantResponseParser extends ApiResponse {
    final UserConstantCallback callback;

    UserConstantResponseParser(UserConstantCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return JSON.parseObject(json.toString(), UserConstantBean.class);
    }
}
