/*
 * Network callback for the per-user constants request. On success it records the current time
 * under last_user_constant_timestamp in Preferences, then stores the parsed UserConstantBean
 * through Constants.setUserConstant.
 */
package com.mironor.service;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.UserConstantBean;
import com.mironor.instances.Preferences;
import com.mironor.network.callback.UserConstantCallback;
import com.mironor.tools.Constants;

final class ConfigServiceUserConstantCallback extends UserConstantCallback {
	final ConfigService configService;

	ConfigServiceUserConstantCallback(ConfigService configService) {
		this.configService = configService;
	}

	/** 保存用户基本配置到本地 */
	@Override
	public final void handleData(UserConstantBean data) {
		// The timestamp is written only on success, so an error response leaves the previous fetch
		// time in place.
		Preferences.getInstance().commitLong("last_user_constant_timestamp", System.currentTimeMillis());
		Constants.setUserConstant(data);
	}

	/** 用户基本配置收到服务器错误时的处理 */
	@Override
	public final void handleResponse(ApiResponse<UserConstantBean> response) {

	}

}
