/*
 * Turns the outcome of PublishService's new-post request into a single local broadcast on
 * PublishService.BROADCAST_ACTION_POST_RESULT. A response that carries a post sends the success
 * flag plus the PostBean. A missing body or post, and every error path, send only the failed flag.
 */
package com.mironor.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.PostBean;
import com.mironor.beans.PostResponseBean;
import com.mironor.network.callback.PostResponseCallback;

final class PublishResultCallback extends PostResponseCallback {
	final PublishService publishService;

	PublishResultCallback(PublishService publishService) {
		this.publishService = publishService;
	}

	/** 正常返回时，发送带有新帖子的成功广播 */
	@Override
	public final void handleData(PostResponseBean data) {
		if (data != null && data.getPost() != null) {
			PostBean post = data.getPost();
			Intent intent = new Intent("PublishService.BROADCAST_ACTION_POST_RESULT");
			intent.putExtra("PublishService.BROADCAST_INTENT_SUCCESS", true);
			intent.putExtra("PublishService.BROADCAST_INTENT_SUCCESS_POSTBEAN", post);
			LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
		} else {
			// A null body, or one without a post, is passed to handleResponse as an error response
			// whose message fills api_error_response_body with 0. Listeners therefore get the same
			// failure broadcast as for a server error.
			ApiResponse<PostResponseBean> errorObj = ApiResponse.error(String.format(App.getContext().getString(R.string.api_error_response_body), 0));
			handleResponse(errorObj);// 数据解析错误时当作出错处理
		}
	}

	/** 任何出错都发送失败广播 */
	@Override
	public final void handleResponse(ApiResponse<PostResponseBean> response) {
		// The response argument is never read, so the null passed in from PublishService's
		// exception path is handled like any other error.
		LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("PublishService.BROADCAST_ACTION_POST_RESULT").putExtra("PublishService.BROADCAST_INTENT_FAILED", true));
	}

}
