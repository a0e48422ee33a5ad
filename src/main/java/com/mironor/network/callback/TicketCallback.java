/*
 * Callback base for TicketBean results. parseResponse decodes the body with decodeBody, which may
 * cache it first, and then fills a TicketResponseParser from the JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.TicketBean;

public abstract class TicketCallback extends AbstractCallbackHandler<TicketBean> {

	@Override
	protected final ApiResponse<TicketBean> parseResponse(byte[] data) {

		String content = decodeBody(data, getCharset());
		TicketResponseParser response = new TicketResponseParser(this);
		response.fillFromJson(JSON.parseObject(content));

		return response;
	}
}
