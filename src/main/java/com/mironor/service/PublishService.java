/*
 * IntentService that publishes the post held in the static tempPublishBean to v2/post/new. Callers
 * must call setTempPublishBean before start. onHandleIntent reads the bean on the worker thread,
 * builds the RequestParams and posts through SyncApiClient with a PublishResultCallback. A bean
 * without an image is not sent and reports failure instead, as does any exception. Results reach
 * listeners only as local broadcasts on PublishService.BROADCAST_ACTION_POST_RESULT.
 */
package com.mironor.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mironor.App;
import com.mironor.beans.PublishBean;
import com.mironor.instances.SyncApiClient;
import com.mironor.network.ApiUrlHelper;
import com.mironor.tools.FileUtil;
import com.mironor.tools.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 发帖的后台服务
 */
public class PublishService extends IntentService {

	/**
	 * The bean is shared through this static field rather than the intent, so it is read when the
	 * intent is handled. A later set before that point replaces what gets published.
	 */
	private static PublishBean tempPublishBean;

	public static void start() {
		Intent intent = new Intent(App.getContext(), PublishService.class);
		App.getContext().startService(intent);
	}

	public PublishService() {
		super("PublishService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			ByteArrayOutputStream baos = null;
			ByteArrayInputStream bais = null;
			try {
				// A null bean throws on the next line; the catch below reports that as a failed
				// publish.
				PublishBean bean = tempPublishBean;
				Bitmap bitmap = bean.getSquareBitmap();// 获取方形图片
				RequestParams params = new RequestParams();
				// 获取经纬度
				double latitude = bean.getLatitude();
				double longitude = bean.getLongitude();
				// Coordinates are sent only when both are non-zero; a zero in either one, such as
				// latitude 0, leaves both out.
				if (!(longitude == 0 || latitude == 0)) {
					params.put("latitude", String.valueOf(latitude));
					params.put("longitude", String.valueOf(longitude));
				}
				// Text consisting only of whitespace is skipped, but non-blank text is sent
				// untrimmed.
				if (!TextUtils.isEmpty(StringUtil.trimWhitespace(bean.getText())))
					params.put("text", bean.getText());
				if (!TextUtils.isEmpty(bean.getTopic()))
					params.put("topic", bean.getTopic());
				if (bitmap != null) {
					// 把图片结果以流的方式传入
					baos = new ByteArrayOutputStream();
					// The bitmap is JPEG-encoded at quality 96 into memory and passed as a stream
					// for the image field.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 96, baos);
					bais = new ByteArrayInputStream(baos.toByteArray());
					params.put("image", bais);
					// Both streams stay open for this call; the finally block closes them only
					// after it returns.
					SyncApiClient.getInstance().post(ApiUrlHelper.buildUrl("v2/post/new"), params, new PublishResultCallback(this));
				} else {
					// 没有图片时发送失败广播
					LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("PublishService.BROADCAST_ACTION_POST_RESULT").putExtra("PublishService.BROADCAST_INTENT_FAILED", true));
				}
			} catch (Exception e) {
				// A thrown exception is logged and reported as any failed publish is.
				e.printStackTrace();
				new PublishResultCallback(this).handleResponse(null);
			} finally {
				FileUtil.closeQuietly(baos);
				FileUtil.closeQuietly(bais);
			}
		}
	}

	public static PublishBean getTempPublishBean() {
		return tempPublishBean;
	}

	public static void setTempPublishBean(PublishBean publishBean) {
		tempPublishBean = publishBean;
	}
}
