/*
 * Network callback for the service constants request: each parsed ConstantBean is stored through
 * Constants.setServiceConstant, where CheckUpdateUtil later reads the version codes, update URL
 * and update text.
 */
package com.mironor.service;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.ConstantBean;
import com.mironor.network.callback.ServiceConstantCallback;
import com.mironor.tools.Constants;

final class ConfigServiceConstantCallback extends ServiceConstantCallback {
	final ConfigService configService;

	ConfigServiceConstantCallback(ConfigService configService) {
		this.configService = configService;
	}

	/** 保存基本配置常量到本地 */
	@Override
	public final void handleData(ConstantBean data) {
		Constants.setServiceConstant(data);
	}

	// TODO 基本配置收到服务器错误时的处理
	@Override
	public final void handleResponse(ApiResponse<ConstantBean> response) {

	}

}
