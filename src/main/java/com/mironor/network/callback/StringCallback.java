/*
 * Callback base for String results. parseResponse decodes the body with decodeBody and fills a
 * StringResponseParser from the parsed JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;

public abstract class StringCallback extends AbstractCallbackHandler<String> {

	@Override
	protected final ApiResponse<String> parseResponse(byte[] data) {

		String content = decodeBody(data, getCharset());
		StringResponseParser response = new StringResponseParser(this);
		response.fillFromJson(JSON.parseObject(content));

		return response;
	}
}
