/*
 * Callback base for UserConstantBean results. parseResponse decodes the body with decodeBody,
 * which may cache it first, and then fills a UserConstantResponseParser from the parsed JSON.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.UserConstantBean;

public abstract class UserConstantCallback extends AbstractCallbackHandler<UserConstantBean> {

	@Override
	protected final ApiResponse<UserConstantBean> parseResponse(byte[] data) {

		String content = decodeBody(data, getCharset());
		UserConstantResponseParser response = new UserConstantResponseParser(this);
		response.fillFromJson(JSON.parseObject(content));

		return response;
	}
}
