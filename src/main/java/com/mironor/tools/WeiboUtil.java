/*
 * Shares a post to Weibo. registerApp must run first; while shareApi is null, every share shows
 * the failure toast and returns false. shareWebpageOrImage uses c() to choose between two
 * requests. One carries text, a webpage and optionally the full image; the other carries the image
 * alone. Images are encoded by compressToJpeg at quality 100.
 */
package com.mironor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.i;
import com.sina.weibo.sdk.api.a.j;
import com.sina.weibo.sdk.api.a.l;
import com.sina.weibo.sdk.api.a.r;
import com.sina.weibo.sdk.api.h;
import com.mironor.R;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class WeiboUtil {
	private i shareApi;

	/**
	 * 注册微博
	 */
	public final void registerApp(Context context) {
		// Only the first call creates the API; later calls keep it even when given another
		// context.
		if (shareApi == null) {
			// 创建微博分享接口实例
			shareApi = r.a(context, "YOUR_WEIBO_APP_KEY");
			if (shareApi.a()) {
				shareApi.d();
			}
		}
	}

	public final boolean shareWebpage(String content, String url, String title, Bitmap image, String path) {
		// Always asks for the full image to be attached, and passes a null transaction so a
		// timestamp is used.
		return shareWebpageOrImage(content, url, title, image, path, true, null);
	}

	/**
	 * 分享内容到微博
	 * 
	 * @param content
	 *            ：所要分享的消息文字内容
	 * @param url
	 *            ：所要分享的多媒体数据url
	 */
	public final boolean shareWebpageOrImage(String content, String url, String title, Bitmap image, String path,
			boolean share2Weibo, String transaction) {
		boolean multiMessageSupported = false;
		// Every share ends here while registerApp has not created shareApi or when a() or b()
		// returns false.
		if (shareApi == null || !shareApi.a() || !shareApi.b()) {
			Toaster.showShort(R.string.toast_weibo_installed_fail);
			return false;
		} else {
			// A c() value of 10351 or more selects the multi-part branch; anything lower uses the
			// image-only request.
			multiMessageSupported = (shareApi.c() >= 10351);
		}
		if (multiMessageSupported) {
			// 1. 初始化微博的分享消息
			TextObject textObject = new TextObject();
			textObject.g = content;

			int maxThumbWidth = 100;
			int maxThumbHeight = 100;
			// The thumbnail is forced to 100 by 100 regardless of aspect ratio, and image must be
			// non-null.
			Bitmap showThumbSrc = Bitmap.createScaledBitmap(image, maxThumbWidth, maxThumbHeight, true);
			byte[] thumbData = compressToJpeg(showThumbSrc);
			WebpageObject webpageObject = new WebpageObject();

			// 用于唯一标识一个请求。
			webpageObject.c = UUID.randomUUID().toString().replace("-", "");
			webpageObject.d = url;
			webpageObject.e = title;
			webpageObject.a_3 = path;
			webpageObject.f = thumbData;
			webpageObject.g = "";

			com.sina.weibo.sdk.api.i multiMessage = new com.sina.weibo.sdk.api.i();
			multiMessage.a_3 = textObject;
			// The full image is attached only when share2Weibo is true; the text and webpage
			// objects are always sent.
			if (share2Weibo) {
				ImageObject imageObject = new ImageObject();
				imageObject.g = compressToJpeg(image);
				imageObject.f = thumbData;
				multiMessage.b = imageObject;
			}
			multiMessage.c = webpageObject;

			// 3. 发送请求消息到微博
			l request = new l();
			request.b = multiMessage;
			// A caller-supplied transaction wins; null or empty falls back to the current millis
			// as a string.
			request.a_3 = TextUtils.isEmpty(transaction) ? String.valueOf(System.currentTimeMillis()) : transaction;
			shareApi.a(request);
		} else {
			// 1. 初始化微博的分享消息
			ImageObject imageObject = new ImageObject();
			imageObject.g = compressToJpeg(image);

			h multiMessage = new h();
			multiMessage.a_3 = imageObject;

			// 3. 发送请求消息到微博
			j request = new j();
			request.a_3 = TextUtils.isEmpty(transaction) ? String.valueOf(System.currentTimeMillis()) : transaction;
			request.b = multiMessage;
			shareApi.a(request);
			
		}

		// Returns true once the request is handed to shareApi, not after the share completes.
		return true;
	}

	/**
	 * 压缩图片到byte[]，用于微博</br> Bitmap#compress(keep quality)
	 */
	private static byte[] compressToJpeg(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail with no size limit, so large bitmaps give large
		// arrays; closing a ByteArrayOutputStream has no effect.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

		byte[] bitmapData = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmapData;
	}
}
