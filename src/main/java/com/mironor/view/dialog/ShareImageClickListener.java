/*
 * Click handler that shares the dialog's post as an image through the share util's weixinUtil and
 * then dismisses the dialog. Without a post it only dismisses.
 */
package com.mironor.view.dialog;

import android.content.Context;
import android.view.View;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.PostImageHelper;
import com.mironor.tools.PostShareUtil;

final class ShareImageClickListener implements View.OnClickListener {
	final ShareDialog dialog;
	ShareImageClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		PostShareUtil shareUtil = dialog.shareUtil;
		PostBean post = dialog.post;
		if(post!=null){
		    // Builds the image URL at size 960 and replaces every ".webp" in it with ".png", so a
		    // URL ending in .webp is shared as its png form.
		    String shareImageUrl = CommonUtil.buildImageUrl(post.getImage_uuid(), 960).replace(".webp", ".png");
		    Context context = App.getContext();
			String shareTitle = context.getString(R.string.label_share_title);
		    // The share title string is used for both title and description; the last argument is
		    // true here, where the link share passes false.
		    shareUtil.weixinUtil.shareImage(PostImageHelper.getPostBitmap(post), shareImageUrl, shareTitle, shareTitle, true);
		}
		dialog.dismiss();
	}
}
