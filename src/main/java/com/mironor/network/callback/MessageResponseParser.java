/*
 * Converts a JSON object into a MessageResponseBean by writing it back to JSON text and letting
 * fastjson bind that text to the bean class. The object must not be null, because toString is
 * called on it.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MessageResponseBean;

final class MessageResponseParser extends ApiResponse {
    final MessageResponseCallback callback;

    MessageResponseParser(MessageResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return JSON.parseObject(json.toString(), MessageResponseBean.class);
    }
}
