/*
 * Converts a JSON object into a TicketBean by writing it back to JSON text and letting fastjson
 * bind that text to the class. A null object fails at the toString call.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.TicketBean;

final class TicketResponseParser extends ApiResponse {
    final TicketCallback callback;

    TicketResponseParser(TicketCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return JSON.parseObject(json.toString(), TicketBean.class);
    }
}
