/*
 * Wraps the WeChat API for sharing images. registerWeixin creates the API and registers the app id
 * only when WeChat is installed, setting the installed and registered flags. shareImage refuses
 * when the installed flag is false, so registration must come first. Timeline shares embed the
 * image bytes, while session shares send an image URL with a small thumbnail.
 */
package com.mironor.tools;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mironor.App;
import com.mironor.R;

import java.io.ByteArrayOutputStream;

public class WeixinUtil {
	public IWXAPI wxApi;
	/**
	 * 是否已安装微信（默认未安装）
	 */
	public boolean wxAppInstalled;
	/**
	 * 是否已注册到微信（默认未注册）
	 */
	private boolean wxRegistered;

	/**
	 * 注册微信
	 * 
	 * @return 微信是否已注册
	 */
	public final boolean registerWeixin() {
		// Short-circuits only when the API exists and both flags are set. Otherwise it builds a
		// new API on each call, so a retry can succeed after WeChat is installed.
		if (!(wxApi == null || !wxAppInstalled || !wxRegistered)) {
			return true;
		}
		wxApi = WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WEIXIN_APP_ID");
		if (wxApi.isWXAppInstalled()) {
			// Both flags are set only here and only together, so they always hold the same value.
			wxAppInstalled = true;
			wxRegistered = true;
			wxApi.registerApp("YOUR_WEIXIN_APP_ID");
			return true;
		}
		// When WeChat is not installed, the flags stay false but wxApi holds the newly created
		// instance.
		return false;
	}

	/**
	 * 微信分享图片（本地或网络图片）
	 */
	public final boolean shareImage(Bitmap bitmap, String imageUrl, String title, String description, boolean share2Weixin) {
		// Shows the toast whenever registerWeixin has not found WeChat, including when it was
		// never called.
		if (!wxAppInstalled) {
			Toaster.showShort(R.string.toast_weixin_installed_fail);
			return false;
		}
		if (wxApi != null) {
			WXMediaMessage msgBody = new WXMediaMessage();
			WXImageObject imageObject = new WXImageObject();
			if (share2Weixin) {
				// Timeline shares carry the full bitmap encoded at quality 98.
				imageObject.imageData = compressBitmap(bitmap, 98);
			}
			imageObject.imageUrl = imageUrl;
			msgBody.mediaObject = imageObject;
			if (!TextUtils.isEmpty(title))
				msgBody.title = title;
			if (!TextUtils.isEmpty(description))
				msgBody.description = description;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransactionId("Image");
			if (!share2Weixin) {
				// 分享网络图片，只生成消息缩略图，不生成图片消息
				msgBody.thumbData = compressBitmap(bitmap, 30);
			}
			req.message = msgBody;
			// true posts to the Timeline scene, false sends to a chat session.
			req.scene = share2Weixin ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			return true;
		}
		return false;
	}

	/**
	 * 压缩图片到byte[]，用于微信。</br>Bitmap#compress(keep quality)
	 */
	public static byte[] compressBitmap(Bitmap bitmap, int quality) {
		// Always encodes as JPEG at the given quality, from 0 to 100.
		return compressBitmapWithFormat(bitmap, quality, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * 压缩图片到byte[]，用于微信。</br>Bitmap#compress(keep quality)
	 */
	private static byte[] compressBitmapWithFormat(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(format, quality, output);

		byte[] bitmapData = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmapData;
	}

	/**
	 * 分享事务
	 */
	public static String buildTransactionId(String type) {
		// Appends the current millis to the type; for example, "Image" at 123 ms gives "Image123",
		// and two calls in the same millisecond return the same id.
		return type + System.currentTimeMillis();
	}
}
