/*
 * Writes a JSON object back to text and asks fastjson to convert it to a String. The object must
 * not be null, because toString is called on it.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;

final class StringResponseParser extends ApiResponse {
    final StringCallback callback;

    StringResponseParser(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return JSON.parseObject(json.toString(), String.class);
    }
}
