/*
 * Callback built with a PostActionService for requests whose result is a String. Neither the data
 * path nor the error path changes any state.
 */
package com.mironor.service;

import com.mironor.beans.ApiResponse;
import com.mironor.network.callback.StringCallback;

final class PostActionStringCallback extends StringCallback {
	final PostActionService postService;

	PostActionStringCallback(PostActionService postActionService) {
		this.postService = postActionService;
	}

	/** 返回成功时不做任何事处理 */
	@Override
	public final void handleData(String data) {

	}

	@Override
	public final void handleResponse(ApiResponse<String> response) {

	}

}
