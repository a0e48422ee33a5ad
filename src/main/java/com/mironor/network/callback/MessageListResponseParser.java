/*
 * Keeps a MessageListCallback and converts a response's JSON object into a MessageListBean through
 * MessageListBean.fromJson; parseData does not read the callback.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MessageListBean;

final class MessageListResponseParser extends ApiResponse {
    final MessageListCallback callback;

    MessageListResponseParser(MessageListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return MessageListBean.fromJson(json);
    }
}
