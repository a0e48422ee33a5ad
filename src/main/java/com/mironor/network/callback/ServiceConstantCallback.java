/*
 * Callback base for ConstantBean results. parseResponse decodes the body with decodeBody, which
 * may cache it first, and then fills a ServiceConstantResponseParser from the JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ConstantBean;

public abstract class ServiceConstantCallback extends AbstractCallbackHandler<ConstantBean> {

	@Override
	protected final ApiResponse<ConstantBean> parseResponse(byte[] data) {

		String content = decodeBody(data, getCharset());
		ServiceConstantResponseParser response = new ServiceConstantResponseParser(this);
		response.fillFromJson(JSON.parseObject(content));

		return response;
	}
}
