package com.mironor.beans;

import com.alibaba.fastjson.JSONObject;

/**
 * A response with no data, as ApiResponse.error builds it.
 */
public class EmptyApiResponse extends ApiResponse<Object> {
    /**
     * Ignores the data object and always yields null as the parsed data.
     */
    @Override
    public Object parseData(JSONObject data) {
        return null;
    }
}
