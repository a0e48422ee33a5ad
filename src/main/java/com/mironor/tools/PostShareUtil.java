/*
 * Bundles one Weibo helper and one Weixin helper, registering Weixin first and then Weibo with the
 * given context, before any getter is used.
 */
package com.mironor.tools;

import android.content.Context;

public class PostShareUtil {
	public WeiboUtil weiboUtil;
	public WeixinUtil weixinUtil;

	public PostShareUtil(Context context) {
		weiboUtil = new WeiboUtil();
		weixinUtil = new WeixinUtil();

		getWeixinUtil().registerWeixin();
		getWeiboUtil().registerApp(context);
	}

	public WeiboUtil getWeiboUtil() {
		return weiboUtil;
	}

	public WeixinUtil getWeixinUtil() {
		return weixinUtil;
	}
}
