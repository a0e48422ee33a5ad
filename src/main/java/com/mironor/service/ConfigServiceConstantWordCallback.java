/*
 * Network callback for the common-words request. On success it first records the current time
 * under last_constant_word_timestamp in Preferences, then stores the parsed ConstantWordBean
 * through Constants.setConstantWord.
 */
package com.mironor.service;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.ConstantWordBean;
import com.mironor.instances.Preferences;
import com.mironor.network.callback.ConstantWordCallback;
import com.mironor.tools.Constants;

final class ConfigServiceConstantWordCallback extends ConstantWordCallback {
	final ConfigService configService;

	ConfigServiceConstantWordCallback(ConfigService configService) {
		this.configService = configService;
	}

	/** 保存常用语到本地 */
	@Override
	public final void handleData(ConstantWordBean data) {
		// The timestamp is the device clock in milliseconds at the moment data arrives, so it
		// marks the last successful fetch rather than the time the request was sent.
		Preferences.getInstance().commitLong("last_constant_word_timestamp", System.currentTimeMillis());
		Constants.setConstantWord(data);
	}

	// TODO 常用语收到服务器错误时的处理
	@Override
	public final void handleResponse(ApiResponse<ConstantWordBean> response) {

	}
}
