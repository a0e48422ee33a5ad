/*
 * Produces a post's bitmap from the image loader. It tries the full-screen-width URL first, then
 * the half-width URL, then a bundled drawable. Anything 640 px wide or more is scaled to exactly
 * 640 by 640. scaleBitmapToLimit applies the same default and size rule to a bitmap the caller
 * already has.
 */
package com.mironor.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.tools.imageloader.ImageLoaderManager;

public class PostImageHelper {

	public static Bitmap getPostBitmap(PostBean postBean) {
		return loadPostBitmap(postBean);
	}

	public static Bitmap loadPostBitmap(PostBean postBean) {
		Bitmap loadedBitmap = null;
		// Both URLs come from the same image uuid; only the requested width differs.
		String imageUrl = CommonUtil.buildImageUrl(postBean.getImage_uuid(), App.getScreenWidth());
		String thumbImageUrl = CommonUtil.buildImageUrl(postBean.getImage_uuid(), App.getScreenWidth() / 2);
		if (!TextUtils.isEmpty(imageUrl)) {
			loadedBitmap = ImageLoaderManager.getInstance().getBitmap(imageUrl);
		}
		// The half-width image is tried only when the full-width one could not be obtained.
		if (loadedBitmap == null && !TextUtils.isEmpty(thumbImageUrl)) {
			loadedBitmap = ImageLoaderManager.getInstance().getBitmap(thumbImageUrl);
		}
		if (loadedBitmap == null) {
			loadedBitmap = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.default_circle_drop);
		}
		// Only the width is checked and the output is always square, so 1280x720 becomes 640x640,
		// while 600x900 is returned unscaled.
		if (loadedBitmap.getWidth() >= 640) {
			return Bitmap.createScaledBitmap(loadedBitmap, 640, 640, true);
		}
		return loadedBitmap;
	}

	public static Bitmap normalizeBitmap(Bitmap bitmapData) {
		return scaleBitmapToLimit(bitmapData);
	}

	public static Bitmap scaleBitmapToLimit(Bitmap bitmapData) {
		if (bitmapData == null) {
			// A null input is replaced by the bundled drawable, so the result is never null when
			// that resource decodes.
			bitmapData = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.default_circle_drop);
		}
		if (bitmapData.getWidth() >= 640) {
			return Bitmap.createScaledBitmap(bitmapData, 640, 640, true);
		}

		return bitmapData;
	}
}
