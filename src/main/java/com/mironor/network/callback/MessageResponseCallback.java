/*
 * Callback base for MessageResponseBean results that also carries an optional GreenMessage and a
 * creation timestamp for the handlers to read. parseResponse decodes the body with decodeBody and
 * fills a MessageResponseParser.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.MessageResponseBean;

import greendao.GreenMessage;

public abstract class MessageResponseCallback extends AbstractCallbackHandler<MessageResponseBean> {

    /**
     * Null until setTempGreenMessage is called.
     */
    private GreenMessage tempGreenMessage;
    /**
     * Wall-clock milliseconds taken when this callback object is constructed, not when the
     * response arrives.
     */
    private long tempMessageCreateTime = System.currentTimeMillis();

    @Override
    protected final ApiResponse<MessageResponseBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        MessageResponseParser response = new MessageResponseParser(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }

    public long getTempMessageCreateTime() {
        return tempMessageCreateTime;
    }

    public GreenMessage getTempGreenMessage() {
        return tempGreenMessage;
    }

    public void setTempGreenMessage(GreenMessage tempGreenMessage) {
        this.tempGreenMessage = tempGreenMessage;
    }
}
