/*
 * Callback base for MessageListBean results that carries a caller-supplied Bundle for the
 * handlers. parseResponse decodes the body with decodeBody and fills a MessageListResponseParser
 * from the JSON.
 */
package com.mironor.network.callback;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MessageListBean;

public abstract class MessageListCallback extends AbstractCallbackHandler<MessageListBean> {

    /**
     * Whatever Bundle the constructor received, null included, returned unchanged by getExtras.
     */
    private Bundle extras;

    public MessageListCallback(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    protected final ApiResponse<MessageListBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        MessageListResponseParser response = new MessageListResponseParser(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
